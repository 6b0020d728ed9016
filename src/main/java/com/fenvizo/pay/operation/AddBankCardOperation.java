/*
 * Submits a bank card binding, uc_save_bank, with the user's credentials plus identity, card
 * number, bank id, phone, branch address and contact name taken from the constructor. On success
 * it notifies only the activity listener, never mFragment.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

public class AddBankCardOperation extends BaseOperation {

	private String mIdCard;
	private String mUserName;
	private String mBankId;
	private String mBankNum;
	private String mPhone;
	private String bank_address;
	private String str_contact_name;

	public AddBankCardOperation(String idCard, String userName, String bankId,
			String bankNum, String Phone,String bankaddress, String contact_name) {
		this.mIdCard = idCard;
		this.mUserName = userName;
		this.mBankId = bankId;
		this.mBankNum = bankNum;
		this.mPhone = Phone;
		this.bank_address=bankaddress;
		this.str_contact_name=contact_name;
	}

	@Override
	protected void initParams() {
		// Parameters are built only when a user is logged in.
		if (User.getCurrentUser() != null) {
			mPostParams = new RequestParams();
			mPostParams.put("act", "uc_save_bank");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("identify_name", mUserName);
			mPostParams.put("identify_number", mIdCard);
			mPostParams.put("bankcard", mBankNum);
			mPostParams.put("bank_id", mBankId);
			mPostParams.put("mobile", mPhone);
			mPostParams.put("bank_address", bank_address);
			mPostParams.put("contact_name", str_contact_name);
		}

	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			// The response body is not read; reaching this method counts as success.
			mActivity.didSucceed(this);
		} catch (Exception e) {
			mActivity.didFail();
		}
	}

}
