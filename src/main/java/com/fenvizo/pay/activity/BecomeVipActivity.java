package com.fenvizo.pay.activity;

// 成为金牌会员(待实现) / become VIP screen, to be written
public class BecomeVipActivity extends BaseActivity {

}
