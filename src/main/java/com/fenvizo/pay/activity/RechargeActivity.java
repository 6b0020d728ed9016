/*
 * Uses the BasePayActivity flow unchanged with the recharge layout and title.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;

import com.fenvizo.pay.R;

/**
 * 充值：金额和付款方式(只有支付宝、微信)，没有收款方，充入自己的余额
 */
public class RechargeActivity extends BasePayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPayView(R.layout.recharge, getString(R.string.recharge));
	}
}
