/*
 * Posts the current user's credentials to fetch the bank cards they have bound and parses the
 * response's "list" array into mBanks. The result goes to the activity when one is set, otherwise
 * to the fragment; a parse exception becomes didFail on the same target.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Bank;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

//用户已绑定的银行卡列表
public class BankUserListOpearation extends BaseOperation {

	public ArrayList<Bank> mBanks;

	public BankUserListOpearation() {
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "uc_bank_list");
		// With no logged-in user the request carries only act.
		if (User.getCurrentUser() != null) {
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		// The success callback runs inside this try, so an exception thrown by the caller's
		// didSucceed also ends up as didFail.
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
