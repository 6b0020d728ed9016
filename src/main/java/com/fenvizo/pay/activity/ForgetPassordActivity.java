package com.fenvizo.pay.activity;

// 找回密码(待实现) / forgotten password screen, to be written
public class ForgetPassordActivity extends BaseActivity {

}
