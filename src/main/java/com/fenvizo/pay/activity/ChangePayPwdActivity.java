package com.fenvizo.pay.activity;

// 修改支付密码(待实现) / change pay password screen, to be written
public class ChangePayPwdActivity extends BaseActivity {

}
