/*
 * Each callback from the lock view is checked by MyApplication.verifyPassword. mType, read once
 * from the intent in onCreate, decides what happens after a match.
 */
package com.lc.lock.widget;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.activity.MainActivity;
import com.fenvizo.pay.app.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 验证手势密码。画对后按 "type" 继续："start" 进入主界面，"change" 重新设置，"close" 清除手势密码；
 * 画错时提示并留在本页。
 */
public class GestureVerifyActivity extends BaseActivity implements
		GestureLockView.OnPatternListener {

	@ViewInject(R.id.tv_gesture_hint)
	private TextView mTvHint;
	@ViewInject(R.id.gesture_lock_view)
	private GestureLockView mLockView;

	private String mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText(R.string.gesture_code);
		mType = getIntent().getStringExtra("type");
		mLockView.setOnPatternListener(this);
	}

	@Override
	public void onPatternDone(String pattern) {
		// A wrong pattern returns before finish(), so the screen stays open for another try.
		if (!MyApplication.getInstance().verifyPassword(this, pattern)) {
			mLockView.setWrong();
			mTvHint.setTextColor(getResources().getColor(R.color.red));
			mTvHint.setText("手势密码错误，请重新绘制");
			return;
		}
		if ("start".equals(mType)) {
			startActivity(new Intent(this, MainActivity.class));
		} else if ("change".equals(mType)) {
			Intent intent = new Intent(this, GestureSettingActivity.class);
			intent.putExtra("setType", "change");
			startActivity(intent);
		} else if ("close".equals(mType)) {
			// The stored pattern is cleared through MyApplication.clearPwd only after the old one
			// has been proved.
			MyApplication.clearPwd(this);
			showShortToast("手势密码已关闭");
		}
		// Every matching pattern ends here, including a null or unknown type, which only closes
		// the screen; for "change" this keeps the verify screen out of the back stack.
		finish();
	}
}
