/*
 * Logs in with a phone number and password through a POST whose act is login, then stores the
 * parsed user as the current user and notifies the caller.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;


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
		mPostParams = new RequestParams();
		mPostParams.put("act", "login");
		// The phone number is sent under the key email.
		mPostParams.put("email", mPhone);
		mPostParams.put("pwd", mPwd);
	}

	@Override
	protected void didSucceed(JSONObject object) {
		
		
		mUser =  JSONUtil.fromJson(object.toString(), User.class);
		// The password is copied onto the parsed user before it becomes current, because later
		// operations send User.getCurrentUser().getPwd() with their requests.
		mUser.setPwd(mPwd);
		User.setCurrentUser(mUser);
		if(mActivity != null){
			mActivity.didSucceed(this);
		}else{
			mFragment.didSucceed(this);
		}
	}
	
	

}
