package com.widget.pinnedheaderlistview;

import com.fenvizo.pay.activity.BaseActivity;

// 选择城市(待实现) / city picker screen, to be written
public class SelectCityActivity extends BaseActivity {

}
