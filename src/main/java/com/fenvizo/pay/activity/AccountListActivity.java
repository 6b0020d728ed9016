package com.fenvizo.pay.activity;

// 账单列表(待实现) / bills screen, to be written
public class AccountListActivity extends BaseActivity {

}
