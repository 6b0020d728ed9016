/*
 * Requests a verification code for a phone number, with the action name supplied by the caller,
 * and stores the code the server returns in mCode.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;


import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

public class SendCodeOperation extends BaseOperation {
	
	private String mType = "";
	private String mPhone = "";
	/**
	 * Receives verify_code after success; it hides the inherited int mCode, so reading mCode on
	 * this type gives the string.
	 */
	public String mCode =  "";
	private boolean mIsUser;
	
	
	public SendCodeOperation(String type, String phone,boolean isUser){
		
		mType = type;
		mPhone = phone;
		mIsUser = isUser;
		
	}
	
	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", mType);
		mPostParams.put("mobile", mPhone);
		// Credentials are added only when isUser is true and someone is logged in; otherwise just
		// act and mobile are sent.
		if(mIsUser && User.getCurrentUser() != null){
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
	}

	@Override
	protected void didSucceed(JSONObject object) {
		
		mCode = JsonUtils.stringObject(object, "verify_code"); 
		// Notifies only mActivity, so this operation must be started through a BaseActivity
		// overload.
		mActivity.didSucceed(this);
	}

	

}
