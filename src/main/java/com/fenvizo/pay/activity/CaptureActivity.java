package com.fenvizo.pay.activity;

// 扫描二维码(待实现) / QR scan screen, to be written
public class CaptureActivity extends BaseActivity {

}
