package com.fenvizo.pay.activity;

// 网页浏览(待实现) / web page screen, to be written
public class WebViewActivity extends BaseActivity {

}
