/*
 * Reuses the payment flow with a fixed amount. getMoney returns GOLD_PRICE instead of reading an
 * input, and mLevel carries the gold level into the order.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.enums.Type;

/**
 * 升级金钻会员：支付升级费用后会员等级变为 gold
 */
public class BecomeVipActivity extends BasePayActivity {
	/**
	 * 金钻会员的升级费用(服务器按同一价格收取)
	 */
	private static final String GOLD_PRICE = "300.00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPayView(R.layout.vip, "升级金钻会员");
		mLevel = Type.Gold.getValue();
		((TextView) findViewById(R.id.tv_vip_price)).setText("金钻会员升级费用：¥" + GOLD_PRICE);
	}

	@Override
	protected String getMoney() {
		return GOLD_PRICE;
	}
}
