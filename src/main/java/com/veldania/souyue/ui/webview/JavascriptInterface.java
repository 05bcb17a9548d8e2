package com.veldania.souyue.ui.webview;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.veldania.souyue.DontObfuscateInterface;
import com.veldania.souyue.module.JSClick;

/**
 * 网页 JS 调用应用的桥 (CustomWebView 以 "JavascriptInterface" 之名加入网页): 把调用转给页面注册的监听者,
 * 点击与导航在主线程回调.
 */
public class JavascriptInterface implements DontObfuscateInterface {

	/** 打开关键词页 */
	public interface SrpNavigator {
		void gotoSRP(String keyword, String srpId);
	}

	/** 发表原创 */
	public interface ShareNavigator {
		void gotoShare();
	}

	/** 网页中的点击 */
	public interface JsClickListener {
		void onJSClick(JSClick jsClick);
	}

	public interface LocalCookieGetter {
		void getLocalCookie(String key);
	}

	public interface LocalCookieSetter {
		void setLocalCookie(String key, String value);
	}

	/** 已下载小说的目录 */
	public interface FictionIndexProvider {
		String getFictionIndex(String novelId);
	}

	/** 已下载小说的正文 */
	public interface FictionContentProvider {
		String getFictionContent(String novelId, int begin, int offset);
	}

	private final CustomWebView webView;
	private final Handler main = new Handler(Looper.getMainLooper());

	JavascriptInterface(CustomWebView webView) {
		this.webView = webView;
	}

	/** json 为 JSClick 的 JSON */
	@android.webkit.JavascriptInterface
	public void onJSClick(String json) {
		final JSClick click = new Gson().fromJson(json, JSClick.class);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (webView.jsClickListener != null) {
					webView.jsClickListener.onJSClick(click);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void gotoSRP(final String keyword, final String srpId) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (webView.srpNavigator != null) {
					webView.srpNavigator.gotoSRP(keyword, srpId);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void gotoShare() {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (webView.shareNavigator != null) {
					webView.shareNavigator.gotoShare();
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void getLocalCookie(final String key) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (webView.localCookieGetter != null) {
					webView.localCookieGetter.getLocalCookie(key);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void setLocalCookie(String key, String value) {
		if (webView.localCookieSetter != null) {
			webView.localCookieSetter.setLocalCookie(key, value);
		}
	}

	@android.webkit.JavascriptInterface
	public String getFictionIndex(String novelId) {
		return webView.fictionIndexProvider == null ? "" : webView.fictionIndexProvider.getFictionIndex(novelId);
	}

	@android.webkit.JavascriptInterface
	public String getFictionContent(String novelId, int begin, int offset) {
		return webView.fictionContentProvider == null ? ""
				: webView.fictionContentProvider.getFictionContent(novelId, begin, offset);
	}
}
