/*
 * Every constructor configures the instance the same way: JavaScript and DOM storage on, one
 * JavascriptInterface bridge registered under the name "JavascriptInterface", and a PageClient.
 * Most listener setters store their listener in the bridge's fields, which the bridge reads when
 * the page calls in. PageClient forwards page-load events by reflection to public methods of the
 * same name on the hosting context. Scroll and measure changes go to the two listeners kept here.
 */
package com.veldania.souyue.ui.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

/**
 * 应用的网页视图: 打开 JS, 加入 {@link JavascriptInterface} 桥 (网页经它调用页面设置的监听者); 网页的载入过程
 * (onPageStarted, onPageFinished, shouldOverrideUrlLoading, onLoadResource, onReceivedError) 按名字转给所在页面的
 * 同名公开方法 (页面自己设置 WebViewClient 时以它为准); 滚动与重新测量报给页面.
 */
public class CustomWebView extends WebView {

	/**
	 * The setters below write into this single bridge.
	 */
	private final JavascriptInterface bridge = new JavascriptInterface();
	private ScrollListener scrollListener;
	private JsBridgeListener jsBridgeListener;
	/**
	 * The scroll offset saved by beforeReload and restored by afterReload.
	 */
	private int savedScrollY;

	public CustomWebView(Context context) {
		super(context);
		init();
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/** 网页调用的 JS 桥 */
	public JavascriptInterface getJavascriptInterface() {
		return bridge;
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		addJavascriptInterface(bridge, "JavascriptInterface");
		setWebViewClient(new PageClient());
	}

	/** 重新载入前记下滚动位置 */
	public void beforeReload() {
		savedScrollY = getScrollY();
	}

	/** 重新载入后回到记下的滚动位置 */
	public void afterReload() {
		// Must follow beforeReload; otherwise savedScrollY is still 0 and the view scrolls to the
		// top after 100 ms.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, savedScrollY);
			}
		}, 100);
	}

	public void setJsListener(JavascriptInterface.NavigationListener listener) {
		bridge.navigationListener = listener;
	}

	public void setJsListener(JavascriptInterface.JsClickListener listener) {
		// Writes the same field as setJsClickListener, so whichever runs last wins.
		bridge.jsClickListener = listener;
	}

	public void setJsListener(JavascriptInterface.MethodCallListener listener) {
		bridge.methodCallListener = listener;
	}

	public void setJsListener(JavascriptInterface.NovelListener listener) {
		// NovelListener extends both provider interfaces, so one object serves both index and
		// content.
		bridge.fictionIndexProvider = listener;
		bridge.fictionContentProvider = listener;
	}

	public void setJsListener(JavascriptInterface.VoteListener listener) {
	}

	public void setJsListener(JavascriptInterface.PageLoadListener listener) {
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

	public void setFictionIndexProvider(JavascriptInterface.FictionIndexProvider provider) {
		bridge.fictionIndexProvider = provider;
	}

	public void setFictionContentProvider(JavascriptInterface.FictionContentProvider provider) {
		bridge.fictionContentProvider = provider;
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
			// Passes the raw measure specs, not the measured size.
			jsBridgeListener.measureChanged(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** 调用所在页面的公开方法 name(args); 页面没有该方法时不做什么 */
	private void callPage(String name, Class<?>[] types, Object... args) {
		try {
			// getMethod finds only public methods, inherited ones included, on the context's
			// runtime class. For a context wrapper, the wrapper's class is searched, not the class
			// of what it wraps.
			Method method = getContext().getClass().getMethod(name, types);
			method.invoke(getContext(), args);
		} catch (NoSuchMethodException e) {
			// 页面不关心这一步
		} catch (Exception e) {
			// Any other failure, including an exception thrown inside the page method, is rethrown
			// unchecked with the method name as its message.
			throw new RuntimeException(name, e);
		}
	}

	private final class PageClient extends WebViewClient {
		/**
		 * The parameter types used to look up the four page methods that take a WebView and a
		 * String.
		 */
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
			// Returns false whatever the page method returns, so the WebView always loads the URL
			// itself.
			return false;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			callPage("onLoadResource", viewAndUrl, view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Looks for a no-argument onReceivedError; the error details are not passed on.
			callPage("onReceivedError", new Class<?>[0]);
		}
	}
}
