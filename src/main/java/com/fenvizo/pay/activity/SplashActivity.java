/*
 * Shows the splash layout fading in over two seconds, then opens the main screen when no gesture
 * password is set, or gesture verification when one is.
 */
package com.fenvizo.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.fenvizo.pay.R;
import com.fenvizo.pay.app.MyApplication;
import com.lc.lock.widget.GestureVerifyActivity;

public class SplashActivity extends BaseActivity {
	private Context context;
	private boolean mFlag = false;
	private View mStartView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		mFlag = getSharedPreferences("loading",
				MODE_PRIVATE).getBoolean("loading_flag", false);

		initView();
	}

	private void initView() {
		mStartView = View.inflate(this, R.layout.splash, null);
		setContentView(mStartView);
		// 加入透明渐变的动画效果
		AlphaAnimation fadeIn = new AlphaAnimation(0.2f, 1.0f);
		// The fade runs from 20% to full opacity, and only its end triggers navigation, so the
		// splash lasts about two seconds.
		fadeIn.setDuration(2000);
		mStartView.setAnimation(fadeIn);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				redirectto();

			}
		});
	}

	private void redirectto() {
		
		// 未设置手势密码则直接进入主界面，否则先验证手势密码
		if (MyApplication.isPasswordEmpty(this)) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, GestureVerifyActivity.class);
			// Passes type "start" as an extra to GestureVerifyActivity.
			intent.putExtra("type", "start");
			startActivity(intent);
		}
		// Finishing removes the splash from the back stack, so pressing back on the next screen
		// does not return here.
		finish();
	}

}
