package com.veldania.souyue.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 带 JS 桥的网页视图: 网页经 JavascriptInterface 调用页面的监听者; 滚动与重新测量也报给页面.
 */
public class CustomWebView extends WebView {

	private final JavascriptInterface bridge = new JavascriptInterface();
	private ScrollListener scrollListener;
	private JsBridgeListener jsBridgeListener;

	public CustomWebView(Context context) {
		super(context);
		addJavascriptInterface(bridge, "JavascriptInterface");
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addJavascriptInterface(bridge, "JavascriptInterface");
	}

	public void setJsListener(JavascriptInterface.NavigationListener listener) {
		bridge.navigationListener = listener;
	}

	public void setJsListener(JavascriptInterface.JsClickListener listener) {
		bridge.jsClickListener = listener;
	}

	public void setJsListener(JavascriptInterface.MethodCallListener listener) {
	}

	public void setJsListener(JavascriptInterface.DataLoadListener listener) {
	}

	public void setScrollListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	public void setJsBridgeListener(JsBridgeListener listener) {
		this.jsBridgeListener = listener;
	}

	public void setImageListener(JavascriptInterface.ImageListener listener) {
		bridge.imageListener = listener;
	}

	public void setSrpListener(JavascriptInterface.SrpListener listener) {
		bridge.srpListener = listener;
	}

	public void setShareListener(JavascriptInterface.ShareListener listener) {
		bridge.shareListener = listener;
	}

	public void setCookieListener(JavascriptInterface.CookieListener listener) {
		bridge.cookieListener = listener;
	}

	public void setJsClickListener(JavascriptInterface.JsClickListener listener) {
		bridge.jsClickListener = listener;
	}

	public void setDataListener(JavascriptInterface.DataListener listener) {
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.scrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (jsBridgeListener != null) {
			jsBridgeListener.measureChanged(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
