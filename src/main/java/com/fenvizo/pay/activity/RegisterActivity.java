package com.fenvizo.pay.activity;

// 注册(待实现) / register screen, to be written
public class RegisterActivity extends BaseActivity {

}
