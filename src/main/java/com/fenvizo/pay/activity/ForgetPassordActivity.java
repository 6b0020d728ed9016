/*
 * Fills in the SmsCodeActivity steps for resetting the login password. codeOperation needs a phone
 * number and sends a FindPassword code to it. submit checks phone, code and new password in that
 * order before sending ResetPasswordOperation, and submittedMessage gives the success text.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.fenvizo.pay.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.ResetPasswordOperation;
import com.fenvizo.pay.operation.SendCodeOperation;

/**
 * 找回密码：手机号、短信验证码、新登录密码
 */
public class ForgetPassordActivity extends SmsCodeActivity {

	private EditText mEtPhone;
	private EditText mEtCode;
	private EditText mEtPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSendCode(R.layout.forget_password, R.string.find_password);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtCode = (EditText) findViewById(R.id.et_account_code);
		mEtPwd = (EditText) findViewById(R.id.et_password);
	}

	@Override
	protected SendCodeOperation codeOperation() {
		// Returning null refuses the send while the phone field is empty, after the toast tells
		// the user why.
		if (TextUtils.isEmpty(getEditTextValue(mEtPhone))) {
			showShortToast("请输入手机号码");
			return null;
		}
		return new SendCodeOperation(Type.FindPassword.getValue(),
				getEditTextValue(mEtPhone), false);
	}

	@Override
	protected void submit() {
		String phone = getEditTextValue(mEtPhone);
		String code = getEditTextValue(mEtCode);
		String pwd = mEtPwd.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showShortToast("请输入手机号码");
		} else if (TextUtils.isEmpty(code)) {
			showShortToast(R.string.input_phone_code);
		} else if (TextUtils.isEmpty(pwd)) {
			showShortToast("请输入新登录密码");
		} else {
			hideKey();
			showWaitingDialog();
			// The new password is sent as typed, with no length or repeat check on this screen.
			new ResetPasswordOperation(phone, code, pwd).startPostRequest(this);
		}
	}

	@Override
	protected String submittedMessage() {
		return "密码已重置，请用新密码登录";
	}
}
