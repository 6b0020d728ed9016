/*
 * Changes the login password by posting the old password as pwd alongside the new one, then
 * updates the stored current user so later requests carry the new password.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

//修改登录密码(原密码作为pwd校验)
public class ChangeLoginPwdOperation extends BaseOperation {

	private String mOldPwd = "";
	private String mNewPwd = "";

	public ChangeLoginPwdOperation(String oldPwd, String newPwd) {
		mOldPwd = oldPwd;
		mNewPwd = newPwd;
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "uc_change_pwd");
		// Requires a logged-in user, since the user name is read from getCurrentUser directly.
		mPostParams.put("email", User.getCurrentUser().getUser_name());
		mPostParams.put("pwd", mOldPwd);
		mPostParams.put("new_pwd", mNewPwd);
	}

	@Override
	protected void didSucceed(JSONObject result) {
		// 之后的请求都用新密码
		User user = User.getCurrentUser();
		user.setPwd(mNewPwd);
		User.setCurrentUser(user);
		// Only the activity is notified, so this operation must be started from an activity.
		mActivity.didSucceed(this);
	}

}
