/*
 * Drives a two-pass state machine on GestureLockView callbacks, with mFirstPattern as its only
 * state: null means the next drawing is a first pass, and non-null means it is a confirmation.
 * showError marks the view wrong and turns the hint red, while a good first pass turns the hint
 * back to black.
 */
package com.lc.lock.widget;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.app.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置手势密码：画一次，再画一次确认。少于4个点或两次不一致时不保存；
 * 一致时用 MyApplication.setPassWord 保存并关闭。"setType" 为 "add" 时是新设，否则是修改。
 */
public class GestureSettingActivity extends BaseActivity implements
		GestureLockView.OnPatternListener {

	@ViewInject(R.id.tv_gesture_hint)
	private TextView mTvHint;
	@ViewInject(R.id.gesture_lock_view)
	private GestureLockView mLockView;

	private String mFirstPattern = null;// 第一次画的手势，确认前为 null

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_setting);
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText("add".equals(getIntent().getStringExtra("setType")) ? R.string.setup_gesture_code
				: R.string.reset_gesture_code);
		mLockView.setOnPatternListener(this);
	}

	@Override
	public void onPatternDone(String pattern) {
		// A pattern that is too short is rejected first and leaves mFirstPattern as it is, so a
		// short stroke during confirmation still keeps the first drawing.
		if (pattern.length() < 4) {
			showError("至少连接4个点，请重新绘制");
		} else if (mFirstPattern == null) {
			mFirstPattern = pattern;
			// Clears the drawn lines so the second pass starts on an empty grid.
			mLockView.clearPattern();
			mTvHint.setTextColor(getResources().getColor(R.color.black));
			mTvHint.setText(R.string.setup_gesture_pattern_again);
		} else if (!mFirstPattern.equals(pattern)) {
			// Dropping the first pattern sends the next drawing back to the first pass, so both
			// must be drawn again.
			mFirstPattern = null;
			showError("与第一次绘制的不一致，请重新设置");
		} else {
			MyApplication.setPassWord(this, pattern);
			showShortToast("手势密码设置成功");
			finish();
		}
	}

	private void showError(String msg) {
		mLockView.setWrong();
		mTvHint.setTextColor(getResources().getColor(R.color.red));
		mTvHint.setText(msg);
	}
}
