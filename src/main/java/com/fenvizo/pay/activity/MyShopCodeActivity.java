package com.fenvizo.pay.activity;

// 商户收款二维码(待实现) / merchant's receive-money QR screen, to be written
public class MyShopCodeActivity extends BaseActivity {

}
