/*
 * Counts down 60 seconds in 1-second ticks, showing the remaining seconds on the send button.
 * isCounting tells the caller whether sending is still locked.
 */
package com.fenvizo.pay.activity;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 短信验证码发送后60秒倒计时：按钮显示剩余秒数，计时结束前不能再次发送
 */
class CodeCountDown extends CountDownTimer {

	private TextView mTvSend;
	private boolean mCounting = false;

	CodeCountDown(TextView tvSend) {
		super(60000, 1000);
		mTvSend = tvSend;
	}

	boolean isCounting() {
		return mCounting;
	}

	void begin() {
		mCounting = true;
		start();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mTvSend.setText(millisUntilFinished / 1000 + "s");
	}

	@Override
	public void onFinish() {
		mCounting = false;
		mTvSend.setText("重新发送");
	}
}
