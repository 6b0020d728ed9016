/*
 * Loads the page named by the "URL" extra in a WebView with JavaScript on, under the title from
 * the "Title" extra, and makes the inherited back action step through page history before closing
 * the screen.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvizo.pay.R;

/**
 * 网页浏览：显示extra "URL"的网页，标题为extra "Title"
 */
public class WebViewActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		initBaseView();
		mTvTitle.setText(getIntent().getStringExtra("Title"));
		mLinearRigthHeadView.setVisibility(View.INVISIBLE);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页打开，不跳到浏览器
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("URL"));
	}

	/**
	 * 返回时先退回上一页网页
	 */
	@Override
	public void finishOther() {
		// Each back action undoes one page, so a user who followed three links needs three presses
		// before the screen finishes.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}
}
