/*
 * Posts the SMS code and the new pay password, authenticated with the current login credentials,
 * and on success only notifies the activity that started it.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

//修改支付密码(短信验证码、新支付密码)
public class ChangePayPwdOperation extends BaseOperation {

	private String mCode = "";
	private String mPayPwd = "";

	public ChangePayPwdOperation(String code, String payPwd) {
		mCode = code;
		mPayPwd = payPwd;
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "uc_change_paypwd");
		// Requires a logged-in user; both credential fields are read from getCurrentUser directly.
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", User.getCurrentUser().getPwd());
		mPostParams.put("mobile_code", mCode);
		mPostParams.put("paypassword", mPayPwd);
	}

	@Override
	protected void didSucceed(JSONObject result) {
		// Only the activity is notified, so this must be started from an activity.
		mActivity.didSucceed(this);
	}

}
