/*
 * Collects the old and new login password, checks only that neither is empty, and sends a
 * ChangeLoginPwdOperation. On its success the screen shows a toast and closes.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenvizo.pay.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ChangeLoginPwdOperation;

/**
 * 修改登录密码：原密码、新密码
 */
public class ChangeLoginPwdActivity extends BaseActivity {

	private EditText mEtOldPwd;
	private EditText mEtNewPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_login_password);
		initBaseView();
		mTvTitle.setText(getString(R.string.change_login_password));
		// INVISIBLE hides the header's right-side area but keeps its space in the layout.
		mLinearRigthHeadView.setVisibility(View.INVISIBLE);
		mEtOldPwd = (EditText) findViewById(R.id.et_account_old_pwd);
		mEtNewPwd = (EditText) findViewById(R.id.et_account_new_pwd);
		// The activity itself is the click listener, and onClick filters on the submit button id.
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			String oldPwd = mEtOldPwd.getText().toString();
			String newPwd = mEtNewPwd.getText().toString();
			if (TextUtils.isEmpty(oldPwd)) {
				showShortToast("请输入原登录密码");
			} else if (TextUtils.isEmpty(newPwd)) {
				showShortToast("请输入新登录密码");
			} else {
				hideKey();
				showWaitingDialog();
				new ChangeLoginPwdOperation(oldPwd, newPwd).startPostRequest(this);
			}
		}
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// Only a ChangeLoginPwdOperation success closes the screen. Any success still dismisses
		// the waiting dialog first.
		if (operation.getClass().equals(ChangeLoginPwdOperation.class)) {
			showShortToast("登录密码修改成功");
			finish();
		}
	}
}
