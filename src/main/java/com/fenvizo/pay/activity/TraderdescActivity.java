/*
 * Edits a description prefilled from the "desc" extra and, on submit, returns the non-empty text
 * to the caller under "desc" with result code 0x20.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenvizo.pay.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TraderdescActivity extends BaseActivity {

	@ViewInject(R.id.et_trader_desc)
	EditText traderDesc;
	
	public static int resultCode = 0x20;
	
	String traderDescStr = "";
	
	public void actionSubmit(View v) {

		traderDescStr = getEditTextValue(traderDesc);
		
		// Empty input only shows a toast and keeps the screen open.
		if (TextUtils.isEmpty(traderDescStr)) {
			showShortToast("请输入描述");
			
		} else {
			Intent intent = new Intent(this, BecomeTraderActivity.class);
			intent.putExtra("desc", traderDescStr);
			setResult(resultCode, intent);
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traderdesc);
		String descDefault = getIntent().getStringExtra("desc");
		
		// Injection must run before traderDesc is used below, or the field would still be null.
		ViewUtils.inject(this);
		
		initBaseView();
		
		traderDesc.setText(descDefault);
		
	}
}
