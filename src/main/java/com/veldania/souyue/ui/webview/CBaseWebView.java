package com.veldania.souyue.ui.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.ui.LoadingStateView;

/**
 * 嵌在页面中的网页 (如组织首页的一页): init 打开 JS, 网页载入完成时收起加载层, 出错时显示出错.
 */
public class CBaseWebView extends CustomWebView {

	private LoadingStateView loadingView;

	public CBaseWebView(Context context) {
		super(context);
	}

	public void init() {
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (loadingView != null && loadingView.loading) {
					loadingView.hideView();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (loadingView != null) {
					loadingView.showError();
				}
			}
		});
	}

	/** 网页载入的加载层 */
	public void setLoadingView(LoadingStateView loadingView) {
		this.loadingView = loadingView;
	}
}
