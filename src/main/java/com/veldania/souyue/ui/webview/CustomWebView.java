package com.veldania.souyue.ui.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

/**
 * 应用的网页视图: 打开 JS, 加入 {@link JavascriptInterface} 桥; 网页的载入过程 (onPageStarted,
 * onPageFinished, shouldOverrideUrlLoading, onLoadResource, onReceivedError) 按名字转给所在页面的同名公开方法.
 */
public class CustomWebView extends WebView {

	JavascriptInterface.SrpNavigator srpNavigator;
	JavascriptInterface.ShareNavigator shareNavigator;
	JavascriptInterface.JsClickListener jsClickListener;
	JavascriptInterface.LocalCookieGetter localCookieGetter;
	JavascriptInterface.LocalCookieSetter localCookieSetter;
	JavascriptInterface.FictionIndexProvider fictionIndexProvider;
	JavascriptInterface.FictionContentProvider fictionContentProvider;
	private int savedScrollY;

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		addJavascriptInterface(new JavascriptInterface(this), "JavascriptInterface");
		setWebViewClient(new PageClient());
	}

	/** 重新载入前记下滚动位置 */
	public void beforeReload() {
		savedScrollY = getScrollY();
	}

	/** 重新载入后回到记下的滚动位置 */
	public void afterReload() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, savedScrollY);
			}
		}, 100);
	}

	public void setSrpNavigator(JavascriptInterface.SrpNavigator navigator) {
		srpNavigator = navigator;
	}

	public void setShareNavigator(JavascriptInterface.ShareNavigator navigator) {
		shareNavigator = navigator;
	}

	public void setJsClickListener(JavascriptInterface.JsClickListener listener) {
		jsClickListener = listener;
	}

	public void setLocalCookieGetter(JavascriptInterface.LocalCookieGetter getter) {
		localCookieGetter = getter;
	}

	public void setLocalCookieSetter(JavascriptInterface.LocalCookieSetter setter) {
		localCookieSetter = setter;
	}

	public void setFictionIndexProvider(JavascriptInterface.FictionIndexProvider provider) {
		fictionIndexProvider = provider;
	}

	public void setFictionContentProvider(JavascriptInterface.FictionContentProvider provider) {
		fictionContentProvider = provider;
	}

	/** 调用所在页面的公开方法 name(args); 页面没有该方法时不做什么 */
	private void callPage(String name, Class<?>[] types, Object... args) {
		try {
			Method method = getContext().getClass().getMethod(name, types);
			method.invoke(getContext(), args);
		} catch (NoSuchMethodException e) {
			// 页面不关心这一步
		} catch (Exception e) {
			throw new RuntimeException(name, e);
		}
	}

	private final class PageClient extends WebViewClient {
		private final Class<?>[] viewAndUrl = {WebView.class, String.class};

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			callPage("onPageStarted", viewAndUrl, view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			callPage("onPageFinished", viewAndUrl, view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			callPage("shouldOverrideUrlLoading", viewAndUrl, view, url);
			return false;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			callPage("onLoadResource", viewAndUrl, view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			callPage("onReceivedError", new Class<?>[0]);
		}
	}
}
