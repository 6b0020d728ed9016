/*
 * Uses the BasePayActivity flow unchanged, supplying only the pay_account layout and the transfer
 * title.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;

import com.fenvizo.pay.R;

/**
 * 转账到账户：收款账户(用户名或手机号)、金额、支付密码、说明、付款方式
 */
public class PayAccountActivity extends BasePayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPayView(R.layout.pay_account, getString(R.string.zhuanzhang));
	}
}
