/*
 * Shows the sign-in form, checks the entered account name, password and agreement box, and posts a
 * LoginOperation with this activity as its callback. One onClick switch handles the back row, the
 * agreement link, the login button, forgot-password and register, after passing each click to the
 * base class. When the request reports success through didSucceed, the waiting dialog is closed
 * and the screen finishes.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.umeng.update.UmengUpdateAgent;

import tools.ClearEditText;
import tools.IsNetWork;

public class LoginActivity extends BaseActivity {
	private ClearEditText et_username;
	private ClearEditText et_password;
	private LinearLayout mLlytBack;
	private Button btn_login;
	private TextView mTvRegister;//注册
	private TextView mTvProtocol;//用户协议
	private CheckBox mCheckBox;
	private String  mToken="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		initView();
	}

	private void initView() {
		mLlytBack=(LinearLayout)findViewById(R.id.llyt_person_login_back);
		// The back row is forced visible here, so its visibility in the layout file does not
		// matter.
		mLlytBack.setVisibility(View.VISIBLE);
		mLlytBack.setOnClickListener(this);
		
		et_username = (ClearEditText) findViewById(R.id.et_username);
		et_password = (ClearEditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		mTvProtocol = (TextView) findViewById(R.id.tv_user_protocal);
		// setFlags replaces the whole paint flag set with underline only, rather than adding
		// underline to the existing flags.
		mTvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvRegister = (TextView) findViewById(R.id.tv_register);
		mTvProtocol.setOnClickListener(this);
		mTvRegister.setOnClickListener(this);
		mCheckBox = (CheckBox) findViewById(R.id.cb_login);

		TextView forgetPwd = (TextView) findViewById(R.id.tv_forget_password);
		forgetPwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.llyt_person_login_back:
			finish();
			hideKey();
			break;
		case R.id.tv_user_protocal:// 用户协议
			Intent help = new Intent(this, WebViewActivity.class);	
			help.putExtra("URL",BaseOperation.URL+"/wap/index.php?ctl=gethelp&type=3");
			help.putExtra("Title", "云付通用户协议");
			startActivity(help);
			break;
		case R.id.btn_login:
			// Connectivity is checked before any field, so with no network only the toast appears
			// and the inputs are not validated.
			if (IsNetWork.isNetworkAvalible(this)) {
				login();
			} else {
				showShortToast("网络异常，请稍后再试");
			}
			break;
		case R.id.tv_forget_password:
			Intent find = new Intent(this, ForgetPassordActivity.class);
			startActivity(find);
			break;
		case R.id.tv_register:
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 登录
	 */
	private void login() {
		String name = et_username.getText().toString();
		String password = et_password.getText().toString();
		// Checks stop at the first failure, in this order: empty name, empty password, unticked
		// agreement box. For example, a filled name with an empty password shakes only the
		// password field and shows its hint.
		if (TextUtils.isEmpty(name)) {
			et_username.setShakeAnimation();
			showShortToast("请输入手机号或者会员名");
		} else if (TextUtils.isEmpty(password)) {
			et_password.setShakeAnimation();
			showShortToast(R.string.login_password_hint);
		} else if (!mCheckBox.isChecked()) {
			showShortToast("请选择《云付通用户协议》");
		}  else {
			// Reached only when all three checks pass: the keyboard is hidden, the waiting dialog
			// is shown, and the request is posted. didSucceed later closes that dialog.
			hideKey();
			showWaitingDialog();
			LoginOperation mLoginOperation = new LoginOperation(name, password);
			mLoginOperation.startPostRequest(this);
		}

	}

	@Override
	public void didSucceed(BaseOperation operation) {
		// The class must match exactly, so a subclass of LoginOperation would not trigger the
		// toast and finish.
		if (operation.getClass().equals(LoginOperation.class)) {
			showShortToast(R.string.login_success);
			dismissDialog();
			finish();
		}
	}
}
