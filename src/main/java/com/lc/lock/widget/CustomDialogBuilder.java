/*
 * Builds a dialog entirely in code: a rounded white vertical panel holding a title, a thin
 * divider, a message and a horizontal row of buttons. Every part starts hidden, and each with or
 * add call fills one part, makes it visible and returns the same dialog, so calls chain up to
 * show. The window background is made transparent so that only the rounded panel shows, and the
 * window width is set to 80% of the screen. Buttons share the row width equally, in the order they
 * were added.
 */
package com.lc.lock.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义提示框：标题、分隔线、内容、一排按钮，全部在代码中生成。
 * 用法：CustomDialogBuilder.getInstance(ctx).withTitle(..).withMessage(..)
 * .addCustomDialogButton(..).show();
 */
public class CustomDialogBuilder extends Dialog {

	/**
	 * Root panel used as the content view; the other views are its children in the fixed order
	 * title, divider, message, buttons.
	 */
	private LinearLayout mLlytContent;
	private TextView mTvTitle;
	private View mDivider;
	private TextView mTvMessage;
	private LinearLayout mLlytButtons;

	/**
	 * 每次返回新的对话框
	 */
	public static CustomDialogBuilder getInstance(Context context) {
		return new CustomDialogBuilder(context);
	}

	public CustomDialogBuilder(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mLlytContent = new LinearLayout(context);
		mLlytContent.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		// dip converts from dp with the display density, so 8 becomes 16 px on a density-2 screen.
		bg.setCornerRadius(dip(8));
		mLlytContent.setBackgroundDrawable(bg);
		int padding = dip(12);

		mTvTitle = new TextView(context);
		mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		mTvTitle.setTextColor(Color.parseColor("#333333"));
		mTvTitle.setGravity(Gravity.CENTER);
		mTvTitle.setPadding(padding, padding, padding, padding);
		// Stays hidden until withTitle gets a non-empty title.
		mTvTitle.setVisibility(View.GONE);
		mLlytContent.addView(mTvTitle, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mDivider = new View(context);
		mDivider.setBackgroundColor(Color.parseColor("#DDDDDD"));
		mDivider.setVisibility(View.GONE);
		// Half a dp but never under 1 px: at density 1.5, dip(1) is 1, 1/2 is 0 and the max raises
		// it to 1; at density 3 it is 3/2 = 1 px.
		mLlytContent.addView(mDivider, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, dip(1) / 2)));

		mTvMessage = new TextView(context);
		mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mTvMessage.setTextColor(Color.parseColor("#666666"));
		mTvMessage.setGravity(Gravity.CENTER);
		mTvMessage.setPadding(padding, padding, padding, padding);
		mTvMessage.setVisibility(View.GONE);
		mLlytContent.addView(mTvMessage, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mLlytButtons = new LinearLayout(context);
		mLlytButtons.setOrientation(LinearLayout.HORIZONTAL);
		// There is no top padding because the message above already pads its bottom edge.
		mLlytButtons.setPadding(padding, 0, padding, padding);
		mLlytButtons.setVisibility(View.GONE);
		mLlytContent.addView(mLlytButtons, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(mLlytContent);
		Window window = getWindow();
		if (window != null) {
			// A transparent window background lets the panel's rounded corners show instead of the
			// default dialog frame.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams params = window.getAttributes();
			// Width is 80% of the screen, e.g. 864 px on a display 1080 px wide; the height is not
			// changed here.
			params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
			window.setAttributes(params);
		}
	}

	/**
	 * 分隔线颜色，如"#DDDDDD"
	 */
	public CustomDialogBuilder withDividerColor(String color) {
		try {
			mDivider.setBackgroundColor(Color.parseColor(color));
		} catch (Exception e) {
			// 颜色格式不对时保留默认颜色
		}
		return this;
	}

	public CustomDialogBuilder withTitle(String title) {
		mTvTitle.setText(title);
		// A null or empty title hides both the title and the divider below it, so the divider
		// appears only when there is a heading above it.
		boolean show = title != null && title.length() > 0;
		mTvTitle.setVisibility(show ? View.VISIBLE : View.GONE);
		mDivider.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * Wraps setCancelable so it can be chained.
	 */
	public CustomDialogBuilder isCancelable(boolean cancelable) {
		setCancelable(cancelable);
		return this;
	}

	public CustomDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/**
	 * @param msg
	 *            内容
	 * @param textSize
	 *            字号(sp)
	 * @param gravity
	 *            对齐方式，如Gravity.CENTER
	 * @param minHeight
	 *            内容区最小高度(dp)
	 */
	public CustomDialogBuilder withMessage(String msg, int textSize,
			int gravity, int minHeight) {
		// Unlike the title, the message is always made visible, even when msg is empty.
		mTvMessage.setText(msg);
		mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		mTvMessage.setGravity(gravity);
		// minHeight is taken in dp, e.g. 80 becomes 160 px at density 2.
		mTvMessage.setMinHeight(dip(minHeight));
		mTvMessage.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 添加按钮，按顺序横向排列
	 */
	public CustomDialogBuilder addCustomDialogButton(
			CustomDialogButton... buttons) {
		// A null varargs array adds nothing and leaves the row's visibility unchanged.
		if (buttons == null) {
			return this;
		}
		Context context = getContext();
		for (CustomDialogButton item : buttons) {
			// Null entries are skipped, so they take no slot in the row and get no margin.
			if (item == null) {
				continue;
			}
			Button button = new Button(context);
			button.setText(item.mText);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			if (item.mTextColor != null) {
				// An invalid colour string is swallowed and the button keeps its default text
				// colour.
				try {
					button.setTextColor(Color.parseColor(item.mTextColor));
				} catch (Exception e) {
				}
			}
			if (item.mBackground != null) {
				// With no background drawable the platform's default button style stays.
				button.setBackgroundDrawable(item.mBackground);
			}
			button.setOnClickListener(item.mListener);
			// Width 0 with weight 1 splits the row evenly; three buttons each get a third of the
			// width left after padding and margins.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			// Counts existing children, so every button after the first gets a 10 dp left gap,
			// including buttons added by a later call.
			if (mLlytButtons.getChildCount() > 0) {
				lp.leftMargin = dip(10);
			}
			mLlytButtons.addView(button, lp);
		}
		// The row is shown only once at least one non-null button has been added.
		mLlytButtons.setVisibility(mLlytButtons.getChildCount() > 0 ? View.VISIBLE
				: View.GONE);
		return this;
	}

	/**
	 * applyDimension returns a float that is truncated, so 0.5 dp at density 1 gives 0.
	 */
	private int dip(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, getContext().getResources().getDisplayMetrics());
	}

	/**
	 * 对话框按钮
	 */
	public static class CustomDialogButton {
		/**
		 * The outer builder reads these fields directly; a null text colour or background leaves
		 * the button's default.
		 */
		private String mText;
		private String mTextColor;
		private Drawable mBackground;
		private View.OnClickListener mListener;

		/**
		 * @param text
		 *            按钮文字
		 * @param textColor
		 *            文字颜色，如"#FFFFFF"
		 * @param background
		 *            背景
		 * @param listener
		 *            点击事件
		 */
		public static CustomDialogButton creatCustomButton(String text,
				String textColor, Drawable background,
				View.OnClickListener listener) {
			// The only place the fields are set; a null listener is passed on to
			// setOnClickListener as is.
			CustomDialogButton button = new CustomDialogButton();
			button.mText = text;
			button.mTextColor = textColor;
			button.mBackground = background;
			button.mListener = listener;
			return button;
		}
	}
}
