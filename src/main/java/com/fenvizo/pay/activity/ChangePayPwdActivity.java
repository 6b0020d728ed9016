package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ChangePayPwdOperation;
import com.fenvizo.pay.operation.SendCodeOperation;

import model.User;

/**
 * 修改支付密码：发到绑定手机的短信验证码、新支付密码
 */
public class ChangePayPwdActivity extends BaseActivity {

	private EditText mEtCode;
	private EditText mEtPayPwd;
	private CodeCountDown mCountDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_login);
		initBaseView();
		mTvTitle.setText(getString(R.string.change_pay_password));
		mLinearRigthHeadView.setVisibility(View.INVISIBLE);
		TextView mobile = (TextView) findViewById(R.id.tv_account_mobile);
		mobile.setText("验证码将发送到绑定手机:" + User.getCurrentUser().getMobile());
		mEtCode = (EditText) findViewById(R.id.et_account_code);
		mEtPayPwd = (EditText) findViewById(R.id.et_account_new_pwd);
		TextView sendCode = (TextView) findViewById(R.id.tv_account_send_code);
		sendCode.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		mCountDown = new CodeCountDown(sendCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_account_send_code:
			if (!mCountDown.isCounting()) {
				showWaitingDialog();
				new SendCodeOperation("security_send_verify_code", User
						.getCurrentUser().getMobile(), true).startGetRequest(this);
			}
			break;
		case R.id.btn_submit:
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
		} else if (operation.getClass().equals(ChangePayPwdOperation.class)) {
			showShortToast("支付密码修改成功");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		mCountDown.cancel();
		super.onDestroy();
	}
}
