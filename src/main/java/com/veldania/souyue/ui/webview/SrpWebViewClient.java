/*
 * Forwards the search page web view's start, finish and error events to the search fragment held
 * by SearchActivity. Every callback reads activity.searchFragment when it runs, so that field must
 * be set before the web view loads anything.
 */
package com.veldania.souyue.ui.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.activity.SearchActivity;

/**
 * 搜索页网页的 WebViewClient: 把页面开始、结束、地址变化和出错告诉 SearchActivity 中的搜索页.
 */
public class SrpWebViewClient extends WebViewClient {

	private final SearchActivity activity;

	public SrpWebViewClient(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// For each new page, the fragment sees the URL change before the start event.
		activity.searchFragment.onPageUrlChanged(view, url);
		activity.searchFragment.onPageStarted(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.searchFragment.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Error code, description and failing URL are not passed on; the fragment only switches to
		// its error view.
		activity.searchFragment.showError();
	}
}
