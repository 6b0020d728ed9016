/*
 * Requests the list of selectable banks as GET parameters and parses the response's "list" array
 * into mBanks. Any exception while parsing is reported as didFail to the activity, or to the
 * fragment when no activity is set.
 */
package com.fenvizo.pay.operation;

import java.util.ArrayList;
import java.util.HashMap;

import model.Bank;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

//可选银行列表
public class BankListOpearation extends BaseOperation {

	/**
	 * Null until a successful response is parsed; the caller reads it from the operation handed to
	 * didSucceed.
	 */
	public ArrayList<Bank> mBanks;

	public BankListOpearation() {
	}

	@Override
	protected void initParams() {
		// Uses the GET map, unlike the POST operations here, and sends no user credentials.
		mGetParamsMap = new HashMap<String, String>();
		mGetParamsMap.put("act", "bank_list");
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			JSONArray jsonarry = JsonUtils.jsonArray(result, "list");
			mBanks = JsonUtils.getList(jsonarry, Bank.class);
			if (mActivity != null) {
				mActivity.didSucceed(this);
			} else {
				mFragment.didSucceed(this);
			}
		} catch (Exception e) {
			if (mActivity != null) {
				mActivity.didFail();
			} else {
				mFragment.didFail();
			}
		}
	}

}
