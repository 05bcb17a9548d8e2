/*
 * Loads the source_url extra in a WebView inside the page and closes on the back control.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;

/**
 * 网页: 在页内打开 Intent 的 source_url.
 */
public class WebSrcViewActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web_src);
		findViewById(R.id.goBack).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.act_web_view);
		// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
		// handing it to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("source_url"));
	}

	@Override
	public void onClick(View v) {
		// Only goBack uses this listener, so every click closes the page.
		finish();
	}
}
