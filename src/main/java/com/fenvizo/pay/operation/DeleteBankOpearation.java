/*
 * Posts the id of a bound bank card to delete it, with the current user's credentials when logged
 * in, then forwards success to the activity or, if none is set, to the fragment.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

//删除银行卡
public class DeleteBankOpearation extends BaseOperation {

	private String mBankId = "";

	public DeleteBankOpearation(String bankId) {
		mBankId = bankId;
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "uc_del_bank");
		if (User.getCurrentUser() != null) {
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
		// The id is sent exactly as passed, with no empty check.
		mPostParams.put("id", mBankId);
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
