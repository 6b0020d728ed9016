package com.fenvizo.pay.activity;

// 充值(待实现) / recharge screen, to be written
public class RechargeActivity extends BaseActivity {

}
