/*
 * Posts a withdrawal made of the amount, the target bank card id, the pay password and a remark,
 * together with the login credentials when a user is present. The response body is not read;
 * success goes to the activity, or to the fragment when no activity is set.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

//提现
public class TiXianOpearation extends BaseOperation {

	private String mMoney = "";
	private String mBankId = "";
	private String mPayPwd = "";
	private String mRemark = "";

	public TiXianOpearation(String money, String bankId, String payPwd,
			String remark) {
		mMoney = money;
		mBankId = bankId;
		mPayPwd = payPwd;
		mRemark = remark;
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "uc_withdraw");
		if (User.getCurrentUser() != null) {
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
		// The amount is sent as the string given, with no parsing or range check here.
		mPostParams.put("money", mMoney);
		mPostParams.put("bank_id", mBankId);
		mPostParams.put("paypassword", mPayPwd);
		mPostParams.put("memo", mRemark);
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
