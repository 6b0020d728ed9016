/*
 * Waiting dialog built wholly in code: a translucent rounded box with a small spinning bar and the
 * message given to the constructor. The text is read only when the dialog first creates its
 * content, so the message is fixed at construction.
 */
package tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待框：小圆形进度条加提示文字
 */
public class CustomerProgress extends Dialog {

	private String mMsg;
	private TextView mTvMsg;

	public CustomerProgress(Context context, String msg) {
		super(context);
		mMsg = msg;
		// This must come before setContentView, which onCreate calls later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key cancels the dialog, but taps outside it do not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		int padding = dip(context, 16);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		GradientDrawable bg = new GradientDrawable();
		// An alpha of 0xCC is 204 of 255, about 80% opaque black.
		bg.setColor(Color.argb(0xCC, 0, 0, 0));
		bg.setCornerRadius(dip(context, 8));
		layout.setBackgroundDrawable(bg);

		ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		progressBar.setIndeterminate(true);
		layout.addView(progressBar);

		mTvMsg = new TextView(context);
		mTvMsg.setTextColor(Color.WHITE);
		mTvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mTvMsg.setText(mMsg);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = dip(context, 10);
		layout.addView(mTvMsg, lp);

		setContentView(layout);
		Window window = getWindow();
		if (window != null) {
			// A transparent window background leaves only the rounded box visible.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Converts dp to pixels for this screen and truncates, e.g. 16 dp at density 2.0 gives 32.
	 */
	private static int dip(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, context.getResources().getDisplayMetrics());
	}
}
