/*
 * Base for fragments that start BaseOperation requests. Subclasses implement didSucceed and
 * didFail(BaseOperation), and operations call back into them. Failures that carry no result use
 * the no-argument didFail. Shared helpers manage two progress dialogs, toasts, the soft keyboard
 * and a double-click guard. Every failure path dismisses both dialogs before it shows its message.
 */
package com.fenvizo.pay.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvizo.pay.operation.BaseOperation;

import tools.CustomerProgress;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	private CustomerProgress mCustomerProgress;
	protected View mRootView = null;
	protected ProgressDialog mProgressDialog;
	/**
	 * Static, so one window is shared by all fragments: a click accepted in one fragment blocks
	 * clicks in any other for a second.
	 */
	private static long lastClickTime;
	protected ImageView mImgBack;
	protected ImageView mImgRigth;
	protected LinearLayout mLinearBack;
	protected TextView mTvTiltle;
	protected TextView mTvRigthTitle;
	protected LinearLayout mLinearRigthTopView;

	protected void initBaseView() {
	}

	public abstract void didSucceed(BaseOperation successResult);

	public abstract void didFail(BaseOperation errorResult);

	public void onClick(View v) {

	}

	/**
	 * Creates a new dialog on each call and overwrites the field, so dismissDialog closes only the
	 * most recent one.
	 */
	protected void showWaittingDialog() {
		mCustomerProgress = new CustomerProgress(getActivity(), "进行中,请稍后");
		mCustomerProgress.show();
	}

	protected void dismissDialog() {
		if (mCustomerProgress != null) {
			mCustomerProgress.dismiss();
		}
	}

	/**
	 * 隐藏键盘的方法
	 */
	protected void hideKey() {
		// Does nothing when no view has focus, and requires the fragment to be attached so that
		// getActivity is not null.
		if (getActivity().getCurrentFocus() != null)
			((InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 防止重复点击
	 */
	public static boolean isFastDoubleClick() {
		// With the last accepted click at 10000 ms, a click at 10600 gives 600, returns true and
		// leaves the stamp unchanged. A click at 11200 gives 1200, returns false and becomes the
		// new stamp. A zero or negative gap also counts as a new click.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;

	}

	protected void showShortToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	protected void showShortToast(int msg) {
		// Here msg is a string resource id, not text.
		Toast.makeText(getActivity(), getResources().getString(msg),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 关闭进度条
	 */
	protected void clossDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 查询没数据
	 */
	public void didFail() {
		// Closes both the custom progress and any mProgressDialog a subclass set before showing
		// the no-data toast.
		dismissDialog();
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		Toast.makeText(getActivity(), "查询无数据", Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示指定的错误信息
	 */
	public void didFail(String errorMsg) {
		dismissDialog();
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 网络异常提示
	 */
	public void didFail(Throwable e, String responseBody) {
		dismissDialog();
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// Shows the same fixed network message whatever exception or body is passed.
		Toast.makeText(getActivity(), "网络异常,请稍后再试", Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回结果为取消且带有数据时关闭当前页面
		if (resultCode == Activity.RESULT_CANCELED) {
			if (data != null) {
				getActivity().finish();
			}
		}
	}

}
