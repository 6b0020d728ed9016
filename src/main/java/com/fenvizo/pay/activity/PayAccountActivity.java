package com.fenvizo.pay.activity;

// 转账到账户(待实现) / transfer to an account screen, to be written
public class PayAccountActivity extends BaseActivity {

}
