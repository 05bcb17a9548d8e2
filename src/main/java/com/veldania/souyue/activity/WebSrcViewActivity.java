package com.veldania.souyue.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.bases.BaseActivity;

/**
 * 网页: 在页内打开 Intent 的 source_url.
 */
public class WebSrcViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("source_url"));
	}
}
