package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.RegisterOperation;
import com.fenvizo.pay.operation.SendCodeOperation;

/**
 * 注册：用户名、手机号、短信验证码、登录密码、推荐人
 */
public class RegisterActivity extends BaseActivity {

	private EditText mEtName;
	private EditText mEtPhone;
	private EditText mEtCode;
	private EditText mEtPwd;
	private EditText mEtReferee;
	private CodeCountDown mCountDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initBaseView();
		mTvTitle.setText(getString(R.string.register));
		mLinearRigthHeadView.setVisibility(View.INVISIBLE);
		mEtName = (EditText) findViewById(R.id.et_username);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtCode = (EditText) findViewById(R.id.et_account_code);
		mEtPwd = (EditText) findViewById(R.id.et_password);
		mEtReferee = (EditText) findViewById(R.id.et_account_referee);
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
				new SendCodeOperation(Type.Register.getValue(),
						getEditTextValue(mEtPhone), false).startGetRequest(this);
			}
			break;
		case R.id.btn_submit:
			register();
			break;
		default:
			break;
		}
	}

	private void register() {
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
			new RegisterOperation(name, getEditTextValue(mEtReferee), code,
					phone, pwd).startGetRequest(this);
		}
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(SendCodeOperation.class)) {
			showShortToast("验证码已发送");
			mCountDown.begin();
		} else if (operation.getClass().equals(RegisterOperation.class)) {
			showShortToast("注册成功，请登录");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		mCountDown.cancel();
		super.onDestroy();
	}
}
