package com.fenvizo.pay.uimagedemo;

import com.fenvizo.pay.activity.BaseActivity;

// 图片浏览(待实现) / image viewer screen, to be written
public class ImagePagerActivity extends BaseActivity {

}
