package com.fenvizo.pay.operation;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterOperation extends BaseOperation {
	
	private String mName = "";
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
		mGetParamsMap = new HashMap<String, String>();
		mGetParamsMap.put("act", "register");
		mGetParamsMap.put("user_pwd", mPwd);
		mGetParamsMap.put("user_name", mName);
		mGetParamsMap.put("referee", mReferee);
		mGetParamsMap.put("user_pwd_confirm", mPwd);
		mGetParamsMap.put("mobile", mPhone);
		mGetParamsMap.put("mobile_code", mCode);
	}

	@Override
	protected void didSucceed(JSONObject object) {
		
		mActivity.didSucceed(this);
	}

	

}
