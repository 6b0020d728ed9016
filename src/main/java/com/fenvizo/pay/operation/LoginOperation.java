package com.fenvizo.pay.operation;

import java.util.HashMap;

import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

public class LoginOperation extends BaseOperation {
	
	private String mPhone = "";
	private String mPwd = "";
	public User mUser = null;
	public LoginOperation(String phone, String pwd){
		
		mPhone = phone;
		mPwd = pwd;
	}
	
	@Override
	protected void initParams() {
		mGetParamsMap = new HashMap<String, String>();
		mGetParamsMap.put("act", "login");
		mGetParamsMap.put("email", mPhone);
		mGetParamsMap.put("pwd", mPwd);
	}

	@Override
	protected void didSucceed(JSONObject object) {
		
		
		mUser =  JSONUtil.fromJson(object.toString(), User.class);
		mUser.setPwd(mPwd);
		User.setCurrentUser(mUser);
		if(mActivity != null){
			mActivity.didSucceed(this);
		}else{
			mFragment.didSucceed(this);
		}
	}
	
	

}
