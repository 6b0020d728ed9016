package com.fenvizo.pay.activity;

// 向商户付款(待实现) / pay a merchant screen, to be written
public class PayShopActivity extends BaseActivity {

}
