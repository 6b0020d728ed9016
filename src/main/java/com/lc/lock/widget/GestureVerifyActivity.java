package com.lc.lock.widget;

import com.fenvizo.pay.activity.BaseActivity;

// 验证手势密码(待实现) / verify gesture password screen, to be written
public class GestureVerifyActivity extends BaseActivity {

}
