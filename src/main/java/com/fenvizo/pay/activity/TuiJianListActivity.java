package com.fenvizo.pay.activity;

// 我的推荐(待实现) / referrals screen, to be written
public class TuiJianListActivity extends BaseActivity {

}
