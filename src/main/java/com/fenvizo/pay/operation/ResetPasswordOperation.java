/*
 * Posts a phone number, SMS code and new login password to reset a forgotten password; no
 * logged-in user is needed. Success only notifies the activity.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

//找回密码(手机号、短信验证码、新登录密码)
public class ResetPasswordOperation extends BaseOperation {

	private String mPhone = "";
	private String mCode = "";
	private String mPwd = "";

	public ResetPasswordOperation(String phone, String code, String pwd) {
		mPhone = phone;
		mCode = code;
		mPwd = pwd;
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "reset_password");
		mPostParams.put("mobile", mPhone);
		mPostParams.put("mobile_code", mCode);
		// The new password is sent under user_pwd and not under pwd, which the logged-in requests
		// use for the current password.
		mPostParams.put("user_pwd", mPwd);
	}

	@Override
	protected void didSucceed(JSONObject result) {
		mActivity.didSucceed(this);
	}

}
