/*
 * Shared base for screens that first request an SMS code and then submit a form. A subclass calls
 * initSendCode with its layout and title, which routes the send-code text and the submit button to
 * onClick and creates the countdown on the send-code view. Both requests report back through
 * didSucceed, which tells them apart by exact class: a SendCodeOperation starts the countdown, and
 * any other operation shows the subclass's message and closes the screen.
 */
package com.fenvizo.pay.activity;

import android.view.View;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.SendCodeOperation;

/**
 * 需要短信验证码的页面(注册、找回密码、修改支付密码)：tv_account_send_code 发送验证码后60秒倒计时，
 * btn_submit 提交，提交成功后提示并关闭
 */
abstract class SmsCodeActivity extends BaseActivity {

	private CodeCountDown mCountDown;

	/** 设置布局、标题后由子类调用 */
	protected void initSendCode(int layout, int title) {
		setContentView(layout);
		initBaseView();
		mTvTitle.setText(getString(title));
		mLinearRigthHeadView.setVisibility(View.INVISIBLE);
		TextView sendCode = (TextView) findViewById(R.id.tv_account_send_code);
		sendCode.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		// The countdown is bound to the same TextView that is clicked, so it can run on that view
		// while a second send is blocked.
		mCountDown = new CodeCountDown(sendCode);
	}

	/** 发送验证码的请求；输入不全时提示并返回null */
	protected abstract SendCodeOperation codeOperation();

	/** 检查输入并发出提交请求 */
	protected abstract void submit();

	/** 提交成功后的提示 */
	protected abstract String submittedMessage();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_account_send_code:
			SendCodeOperation operation = codeOperation();
			// A null operation means the subclass rejected the input and has already shown a
			// prompt; a running countdown blocks a second send until it ends.
			if (operation != null && !mCountDown.isCounting()) {
				showWaitingDialog();
				operation.startPostRequest(this);
			}
			break;
		case R.id.btn_submit:
			submit();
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
		} else {
			showShortToast(submittedMessage());
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown when the screen goes away; this assumes initSendCode has run,
		// otherwise mCountDown is null here.
		mCountDown.cancel();
		super.onDestroy();
	}
}
