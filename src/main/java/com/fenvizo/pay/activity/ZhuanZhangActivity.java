/*
 * Transfer menu screen whose xUtils @OnClick handlers open the cloud-account or merchant transfer
 * screens, while the bank-card option only shows the system toast. It runs no operations, so
 * didSucceed is empty.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvizo.pay.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

public class ZhuanZhangActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuan_zhang);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Runs after setContentView so the @OnClick bindings can find the buttons in the inflated
		// layout.
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText(getString(R.string.zhuanzhang));
	}

	/**
	 * 转云账户
	 */
	@OnClick(R.id.btn_yun_pay)
	public void pay(View view) {
		intentActivity(PayAccountActivity.class);
	}

	/**
	 * 转商户
	 */
	@OnClick(R.id.btn_shop_pay)
	public void shop(View view) {
		intentActivity(PayShopActivity.class);
	}

	/**
	 * 转银行卡
	 */
	@OnClick(R.id.btn_bank_pay)
	public void bank(View view) {
		showShortToast(R.string.system_toast);
	}

	private void intentActivity(Class<?> myclass) {
		Intent intent = new Intent(this, myclass);
		startActivity(intent);
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		
	}

}
