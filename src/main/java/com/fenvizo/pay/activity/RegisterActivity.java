/*
 * Fills in the SmsCodeActivity steps for sign-up. codeOperation needs a phone number and sends a
 * Register code to it. submit checks name, phone, code and password in that order, stopping at the
 * first empty one, then sends RegisterOperation. submittedMessage gives the text shown on success.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.fenvizo.pay.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.RegisterOperation;
import com.fenvizo.pay.operation.SendCodeOperation;

/**
 * 注册：用户名、手机号、短信验证码、登录密码、推荐人
 */
public class RegisterActivity extends SmsCodeActivity {

	private EditText mEtName;
	private EditText mEtPhone;
	private EditText mEtCode;
	private EditText mEtPwd;
	private EditText mEtReferee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSendCode(R.layout.register, R.string.register);
		mEtName = (EditText) findViewById(R.id.et_username);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtCode = (EditText) findViewById(R.id.et_account_code);
		mEtPwd = (EditText) findViewById(R.id.et_password);
		mEtReferee = (EditText) findViewById(R.id.et_account_referee);
	}

	@Override
	protected SendCodeOperation codeOperation() {
		// Returning null refuses the send while the phone field is empty.
		if (TextUtils.isEmpty(getEditTextValue(mEtPhone))) {
			showShortToast("请输入手机号码");
			return null;
		}
		return new SendCodeOperation(Type.Register.getValue(),
				getEditTextValue(mEtPhone), false);
	}

	@Override
	protected void submit() {
		String name = getEditTextValue(mEtName);
		String phone = getEditTextValue(mEtPhone);
		String code = getEditTextValue(mEtCode);
		String pwd = mEtPwd.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showShortToast("请输入用户名");
		} else if (TextUtils.isEmpty(phone)) {
			showShortToast("请输入手机号码");
		} else if (TextUtils.isEmpty(code)) {
			showShortToast(R.string.input_phone_code);
		} else if (TextUtils.isEmpty(pwd)) {
			showShortToast(R.string.login_password_hint);
		} else {
			hideKey();
			showWaitingDialog();
			// The referee is the only optional field and is passed even when empty. The arguments
			// run name, referee, code, phone, password, which is not the order the fields are
			// checked in.
			new RegisterOperation(name, getEditTextValue(mEtReferee), code,
					phone, pwd).startPostRequest(this);
		}
	}

	@Override
	protected String submittedMessage() {
		return "注册成功，请登录";
	}
}
