package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ResetPasswordOperation;
import com.fenvizo.pay.operation.SendCodeOperation;

/**
 * 找回密码：手机号、短信验证码、新登录密码
 */
public class ForgetPassordActivity extends BaseActivity {

	private EditText mEtPhone;
	private EditText mEtCode;
	private EditText mEtPwd;
	private CodeCountDown mCountDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		initBaseView();
		mTvTitle.setText(getString(R.string.find_password));
		mLinearRigthHeadView.setVisibility(View.INVISIBLE);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtCode = (EditText) findViewById(R.id.et_account_code);
		mEtPwd = (EditText) findViewById(R.id.et_password);
		TextView sendCode = (TextView) findViewById(R.id.tv_account_send_code);
		sendCode.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		mCountDown = new CodeCountDown(sendCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_account_send_code:
			if (TextUtils.isEmpty(getEditTextValue(mEtPhone))) {
				showShortToast("请输入手机号码");
			} else if (!mCountDown.isCounting()) {
				showWaitingDialog();
				new SendCodeOperation(Type.FindPassword.getValue(),
						getEditTextValue(mEtPhone), false).startGetRequest(this);
			}
			break;
		case R.id.btn_submit:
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
				new ResetPasswordOperation(phone, code, pwd).startPostRequest(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(SendCodeOperation.class)) {
			showShortToast("验证码已发送");
			mCountDown.begin();
		} else if (operation.getClass().equals(ResetPasswordOperation.class)) {
			showShortToast("密码已重置，请用新密码登录");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		mCountDown.cancel();
		super.onDestroy();
	}
}
