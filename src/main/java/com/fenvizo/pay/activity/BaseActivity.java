/*
 * Base class for the app's screens: subclasses call initBaseView after setContentView to wire the
 * shared header, whose back row hides the keyboard and then calls finishOther. One progress
 * indicator at a time is kept in mCustomerProgress; showWaitingDialog creates it and dismissDialog
 * closes it. Network operations report back through the didSucceed and didFail hooks, and each
 * failure variant that takes arguments other than an operation first closes that indicator and
 * then shows a long toast. The two setBuilder methods build confirm dialogs whose positive button
 * calls the overridable onBuilderExcute.
 */
package com.fenvizo.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvizo.pay.R;
import com.fenvizo.pay.operation.BaseOperation;

import tools.CustomerProgress;

public abstract class BaseActivity extends Activity implements
		View.OnClickListener {

	protected ProgressDialog mProgressDialog;
	protected AlertDialog.Builder mBialog;

	public static String SHARE_URL = "http://wx.example/wap/index.php?ctl=user&act=register&code=";
	protected final int CODE_MAX_LENGTH = 6;// 验证码最大长度
	protected final int PHONE_NUM_MAX_LENGTH = 11;// 手机号最大长度
	protected final int NORMAL_REQUEST_CODE = 3;

	/**
	 * 公用的顶部
	 */
	protected RelativeLayout mRelHeadView;
	protected TextView mTvTitle;
	protected ImageView mImgBack;
	protected ImageView mImgRigth;
	protected TextView mTvRigthTitle;
	protected LinearLayout mLinearBack;
	protected LinearLayout mLinearRigthHeadView;
	protected LinearLayout mLlytBack;
	protected TextView mTvLeftTitle;
	protected Button mBtnOperation;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	/**
	 * Each showWaitingDialog call replaces this reference, so dismissDialog reaches only the most
	 * recently shown indicator.
	 */
	private CustomerProgress mCustomerProgress;

	protected void showWaitingDialog() {
		mCustomerProgress = new CustomerProgress(this, "进行中,请稍后");
		mCustomerProgress.show();
	}

	/**
	 * Does nothing when showWaitingDialog has never run.
	 */
	protected void dismissDialog() {
		if (mCustomerProgress != null) {
			mCustomerProgress.dismiss();
		}

	}

	/**
	 * Looks views up in the current content view, so it must run after setContentView; otherwise
	 * the lookups return null and the setOnClickListener calls throw. Taps on the right header row
	 * go to this activity's onClick.
	 */
	protected void initBaseView() {
		mLinearBack = (LinearLayout) findViewById(R.id.linear_head_view_back);
		mLinearRigthHeadView = (LinearLayout) findViewById(R.id.linear_head_view_rigth);
		mLinearRigthHeadView.setOnClickListener(this);
		mTvTitle = (TextView) findViewById(R.id.tv_head_view_title);
		mTvRigthTitle = (TextView) findViewById(R.id.tv_head_view_rigth_title);
		mImgRigth = (ImageView) findViewById(R.id.img_head_view_rigth);

		mImgBack = (ImageView) findViewById(R.id.img_top_arrow_back);
		mLinearBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard step is wrapped so that an exception there still lets finishOther
				// close the screen.
				try {
					hideKey();
				} catch (Exception e) {
					/** 确实存在隐藏键盘空指针异常 */
				}
				finishOther();
			}
		});

	}

	/**
	 * Action of the header back row; subclasses override it to change what leaving the screen
	 * does.
	 */
	public void finishOther() {
		finish();

	}

	/**
	 * Does nothing when no view has focus.
	 */
	protected void hideKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showShortToast(int msg) {
		Toast.makeText(this, getResources().getString(msg), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Uses the application context, a long duration and centred gravity, unlike showShortToast.
	 */
	protected void showCenterToast(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Empty hooks that subclasses override to receive an operation's result.
	 */
	public void didSucceed(BaseOperation operation) {
	
	}

	public void didFail(BaseOperation operation) {
	
	}

	public void didFail() {
		dismissDialog();
		Toast.makeText(this, "网络异常,请稍后再试", Toast.LENGTH_LONG).show();

	}
	public void didFail(String toast) {
		dismissDialog();
		Toast.makeText(this, toast, Toast.LENGTH_LONG).show();

	}
	
	
	// 禁止键盘弹出
	public static void forbidPopup(EditText editText, MotionEvent event) {
		// The input type is set to TYPE_NULL only while the touch is handled, so the touch still
		// moves the cursor without bringing up the keyboard. The original type is then restored
		// and the cursor moved to the end of the text.
		int inType = editText.getInputType();
		editText.setInputType(InputType.TYPE_NULL);
		editText.onTouchEvent(event);
		editText.setInputType(inType);
		editText.setSelection(editText.getText().length());
	}

	/**
	 * Static, so one timestamp is shared by every activity in the process.
	 */
	private static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A rejected click does not update lastClickTime. Example: accepted at 5000 ms, then a
		// click at 5600 gives 600 and returns true, and a click at 6100 gives 1100 and is
		// accepted. A gap of exactly 0 ms counts as accepted.
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public void didFail(Throwable e, String responseBody) {
		dismissDialog();
		Toast.makeText(this, "网络异常,请稍后再试", Toast.LENGTH_LONG).show();
		
	}

	/**
	 * 点击确定时执行的方法
	 */
	protected void onBuilderExcute() {
		return;
	}

	/**
	 * 点击取消时执行的方法
	 */
	protected void onBuilderCancel() {
		return;
	}

	/**
	 * 弹出带确定、取消按钮的提示框
	 * 
	 * @param title
	 *            提示标题
	 * @param msg
	 *            提示消息
	 * @param baseActivity
	 */
	protected void setBuilder(String title, String msg,
			final BaseActivity baseActivity) {
		// The builder is kept in mBialog. The negative button only dismisses the dialog and never
		// calls onBuilderCancel.
		mBialog = new AlertDialog.Builder(baseActivity);
		mBialog.setTitle(title);
		mBialog.setMessage(msg);
		mBialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onBuilderExcute();
					}
				});
		mBialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						return;
					}
				});
		mBialog.show();

	}

	protected static final char SEPARATOR = ' ';
	protected static final int SECOND_SEPARATOR_POSITION = 7;
	protected static final int FIRST_SEPARATOR_POSITION = 3;

	/**
	 * 弹出提示框，取消按钮文字为空时不显示取消按钮
	 * 
	 * @param confirmBtn
	 *            确定按钮文字
	 * @param cancelBtn
	 *            取消按钮文字
	 * @param title
	 *            提示标题
	 * @param msg
	 *            提示消息
	 * @param baseActivity
	 * @param isCancelable
	 *            点击“确认、取消”外，能否点击其他区域取消
	 */
	protected void setBuilder(String confirmBtn, String cancelBtn,
			String title, String msg, final BaseActivity baseActivity,
			boolean isCancelable) {
		mBialog = new AlertDialog.Builder(baseActivity);
		mBialog.setTitle(title);
		mBialog.setMessage(msg);
		mBialog.setCancelable(isCancelable);
		mBialog.setPositiveButton(confirmBtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onBuilderExcute();
					}
				});
		// With a null cancelBtn no negative button is added, so onBuilderCancel cannot be reached
		// from this dialog.
		if (cancelBtn != null) {

			mBialog.setNegativeButton(cancelBtn,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onBuilderCancel();
							dialog.dismiss();
							return;
						}
					});
		}
		mBialog.show();

	}

	/**
	 * 舍弃小数点的处理
	 * 
	 * @param point
	 */
	public static String strFormat(String point) {
		// Keeps the text before the first dot: "12.50" gives "12". Null, empty, or text with no
		// dot such as "12" gives null rather than the input.
		if (point != null && point.length() > 0) {
			int index = point.indexOf(".");
			if (index != -1) {
				return point.substring(0, index);
			}
		}

		return null;
	}

	/**
	 * 获取输入框的值
	 * 
	 * @param et
	 * @return
	 */
	public String getEditTextValue(EditText et) {
		// Returns the text with surrounding whitespace removed, so an input of only spaces yields
		// "".
		return et.getText().toString().trim();
	}



}
