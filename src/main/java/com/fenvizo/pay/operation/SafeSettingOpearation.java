/*
 * Posts identity details (name, ID number, sex and SMS code) with the current user's credentials
 * when logged in, then forwards success to the activity or fragment without reading the response.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

//实名认证(姓名、身份证号、性别、短信验证码)
public class SafeSettingOpearation extends BaseOperation {

	private String mName = "";
	private String mIdCard = "";
	private String mSex = "";// 1男 0女 2公司
	private String mCode = "";

	public SafeSettingOpearation(String name, String idCard, String sex,
			String code) {
		mName = name;
		mIdCard = idCard;
		mSex = sex;
		mCode = code;
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "uc_identify");
		if (User.getCurrentUser() != null) {
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
		mPostParams.put("name", mName);
		mPostParams.put("idcard", mIdCard);
		mPostParams.put("sex", mSex);
		// The SMS code goes under the key code, whereas the pay-password and reset requests send
		// it as mobile_code.
		mPostParams.put("code", mCode);
	}

	@Override
	protected void didSucceed(JSONObject result) {
		if (mActivity != null) {
			mActivity.didSucceed(this);
		} else {
			mFragment.didSucceed(this);
		}
	}

}
