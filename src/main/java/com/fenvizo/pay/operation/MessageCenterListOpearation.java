/*
 * Fetches the current user's messages and parses the response's "list" array into Message objects
 * in mMessages. Success and failure go to the activity if one is set, else to the fragment; any
 * exception while parsing or inside the success callback becomes didFail.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Message;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

//消息中心列表
public class MessageCenterListOpearation extends BaseOperation {

	/**
	 * Holds the parsed list after success and stays null before it; the caller reads it from the
	 * operation passed to didSucceed.
	 */
	public ArrayList<Message> mMessages;

	public MessageCenterListOpearation() {
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "message_list");
		if (User.getCurrentUser() != null) {
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			JSONArray jsonarry = JsonUtils.jsonArray(result, "list");
			mMessages = JsonUtils.getList(jsonarry, Message.class);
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
