package com.lc.lock.widget;

import com.fenvizo.pay.activity.BaseActivity;

// 设置手势密码(待实现) / set gesture password screen, to be written
public class GestureSettingActivity extends BaseActivity {

}
