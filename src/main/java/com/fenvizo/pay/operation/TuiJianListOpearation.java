/*
 * Fetches the users referred by the current user and parses the "list" array into User objects in
 * mUsers, which TuiJianListActivity copies into its adapter list. An exception while parsing or
 * inside the success callback is reported as didFail to the same target.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

//我推荐的用户列表
public class TuiJianListOpearation extends BaseOperation {

	/**
	 * Stays null until a successful parse.
	 */
	public ArrayList<User> mUsers;

	public TuiJianListOpearation() {
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "uc_tuijian");
		if (User.getCurrentUser() != null) {
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			JSONArray jsonarry = JsonUtils.jsonArray(result, "list");
			mUsers = JsonUtils.getList(jsonarry, User.class);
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
