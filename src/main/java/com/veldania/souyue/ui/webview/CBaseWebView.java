/*
 * Adds a loading layer to CustomWebView. init enables JavaScript and installs a WebViewClient.
 * When a page finishes, that client makes the view visible if a load was prepared and hides the
 * loading layer. On an error it asks the layer to show its error state. This client replaces the
 * one CustomWebView installed, so page events no longer reach the hosting page's methods.
 */
package com.veldania.souyue.ui.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.utils.SharedPrefs;

/**
 * 嵌在页面中的网页 (如组织首页的一页): init 打开 JS, 网页载入完成时收起加载层, 出错时显示出错.
 */
public class CBaseWebView extends CustomWebView {

	private LoadingStateView loadingView;
	/** 载入时显示加载层 */
	private boolean showLoading;

	public CBaseWebView(Context context) {
		super(context);
	}

	public CBaseWebView(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (showLoading) {
					showLoading = false;
					setVisibility(VISIBLE);
				}
				if (loadingView != null && loadingView.loading) {
					// Skipped when the layer's loading flag is already false.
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

	public void setListener(WebScrollListener listener) {
		setScrollListener(listener);
	}

	public void setListener(WebMeasureListener listener) {
		setJsBridgeListener(listener);
	}

	/** 高度随网页内容 (布局高度 WRAP_CONTENT) */
	public void setAutoHeight(boolean autoHeight) {
		// Only the vertical scrollbar changes here; the height follows the layout parameters.
		setVerticalScrollBarEnabled(!autoHeight);
	}

	/** 首次载入前: 载入完成时显示网页 */
	public void prepareFirstLoad() {
		setShowLoading(true);
	}

	/** 载入 (或重新载入) 前: 载入完成时显示网页 */
	public void prepareLoad() {
		setShowLoading(true);
	}

	/** 页面不可见时暂停网页 */
	public void setPaused(boolean paused) {
		if (paused) {
			onPause();
		} else {
			onResume();
		}
	}

	/** 载入完成时才显示网页 (之前显示加载层) */
	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
		if (showLoading) {
			// Each true call runs init again and installs a fresh client.
			init();
		}
	}

	/** 正文字号改了: 按 SharedPrefs 的字号重新设置 */
	public void updateFontSize() {
		// The stored size is cast to int before it becomes the default font size.
		getSettings().setDefaultFontSize((int) SharedPrefs.getFontSize(getContext()));
	}
}
