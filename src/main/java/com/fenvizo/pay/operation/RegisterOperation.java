/*
 * Submits a registration POST carrying name, referee, phone, verification code and the password,
 * then notifies the starting activity.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;


import org.json.JSONObject;

public class RegisterOperation extends BaseOperation {
	
	private String mName = "";
	/**
	 * Holds the verification code sent as mobile_code, and hides the public int mCode inherited
	 * from BaseOperation.
	 */
	private String mCode = "";
	private String mPhone = "";
	private String mPwd = "";
	private String mReferee = "";
	
	
	
	public RegisterOperation(String name, String referee, String code, String phone,String pwd){
		
		mName = name;
		mCode = code;
		mPhone = phone;
		mPwd = pwd;
		mReferee = referee;
		
	}
	
	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "register");
		mPostParams.put("user_pwd", mPwd);
		mPostParams.put("user_name", mName);
		mPostParams.put("referee", mReferee);
		// The confirmation field reuses the same password, so the two can never differ in this
		// request.
		mPostParams.put("user_pwd_confirm", mPwd);
		mPostParams.put("mobile", mPhone);
		mPostParams.put("mobile_code", mCode);
	}

	@Override
	protected void didSucceed(JSONObject object) {
		
		// Notifies only mActivity, so this operation must be started through a BaseActivity
		// overload.
		mActivity.didSucceed(this);
	}

	

}
