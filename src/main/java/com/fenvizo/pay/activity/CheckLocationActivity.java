package com.fenvizo.pay.activity;

// 选择位置(待实现) / pick a location screen, to be written
public class CheckLocationActivity extends BaseActivity {

}
