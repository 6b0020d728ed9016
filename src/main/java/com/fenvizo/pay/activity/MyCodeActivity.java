package com.fenvizo.pay.activity;

// 我的二维码(待实现) / my QR code screen, to be written
public class MyCodeActivity extends BaseActivity {

}
