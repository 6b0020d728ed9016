/*
 * Fills in the SmsCodeActivity steps for changing the pay password. initSendCode sets the layout
 * and title, and codeOperation sends the code to the current user's bound mobile. submit checks
 * the code and then the new password before sending ChangePayPwdOperation, and submittedMessage
 * supplies the success text.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.operation.ChangePayPwdOperation;
import com.fenvizo.pay.operation.SendCodeOperation;

import model.User;

/**
 * 修改支付密码：发到绑定手机的短信验证码、新支付密码
 */
public class ChangePayPwdActivity extends SmsCodeActivity {

	private EditText mEtCode;
	private EditText mEtPayPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSendCode(R.layout.change_password_login, R.string.change_pay_password);
		TextView mobile = (TextView) findViewById(R.id.tv_account_mobile);
		mobile.setText("验证码将发送到绑定手机:" + User.getCurrentUser().getMobile());
		mEtCode = (EditText) findViewById(R.id.et_account_code);
		mEtPayPwd = (EditText) findViewById(R.id.et_account_new_pwd);
	}

	@Override
	protected SendCodeOperation codeOperation() {
		// Never returns null, unlike the register and reset screens, because the number comes from
		// the logged-in user rather than an input. It passes true where those screens pass false.
		return new SendCodeOperation("security_send_verify_code", User
				.getCurrentUser().getMobile(), true);
	}

	@Override
	protected void submit() {
		String code = getEditTextValue(mEtCode);
		String payPwd = mEtPayPwd.getText().toString();
		if (TextUtils.isEmpty(code)) {
			showShortToast(R.string.input_phone_code);
		} else if (TextUtils.isEmpty(payPwd)) {
			showShortToast("请输入新支付密码");
		} else {
			hideKey();
			showWaitingDialog();
			new ChangePayPwdOperation(code, payPwd).startPostRequest(this);
		}
	}

	@Override
	protected String submittedMessage() {
		return "支付密码修改成功";
	}
}
