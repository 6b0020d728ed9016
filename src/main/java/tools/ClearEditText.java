/*
 * EditText that can shake sideways to flag bad input.
 */
package tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 输入框，输入有误时可左右晃动提示
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 晃动动画(1秒内晃动5次)
	 */
	public void setShakeAnimation() {
		startAnimation(shakeAnimation(5));
	}

	/**
	 * @param counts
	 *            1秒钟晃动多少下
	 */
	public static Animation shakeAnimation(int counts) {
		// CycleInterpolator runs a sine wave counts times over the 1000 ms, so the 0-to-10 shift
		// swings between -10 and +10 pixels; with counts 5 that makes five full swings.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}
}
