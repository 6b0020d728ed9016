package com.fenvizo.pay.activity;

/**
 * 需要选择城市、地区的页面的基类(如添加银行卡)
 */
public abstract class BaseCityActivity extends BaseActivity {

}
