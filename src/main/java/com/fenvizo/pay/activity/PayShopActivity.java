/*
 * Uses the BasePayActivity flow with the pay_shop layout and prefills the payee from the
 * "merchant" extra when it is present.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;

import com.fenvizo.pay.R;

/**
 * 向商户付款：同转账，收款方是商户。扫描商户二维码后带 "merchant"(商户的 user_name)打开，预填为收款方。
 */
public class PayShopActivity extends BasePayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPayView(R.layout.pay_shop, "向商户付款");
		String merchant = getIntent().getStringExtra("merchant");
		if (merchant != null) {
			mEtAccount.setText(merchant);
		}
	}
}
