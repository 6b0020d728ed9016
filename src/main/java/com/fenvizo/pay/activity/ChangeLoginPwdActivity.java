package com.fenvizo.pay.activity;

// 修改登录密码(待实现) / change login password screen, to be written
public class ChangeLoginPwdActivity extends BaseActivity {

}
