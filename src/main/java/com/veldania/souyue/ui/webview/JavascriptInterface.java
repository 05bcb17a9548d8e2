package com.veldania.souyue.ui.webview;

import com.google.gson.Gson;
import com.veldania.souyue.DontObfuscateInterface;
import com.veldania.souyue.module.JSClick;

/**
 * 网页的 JS 桥 (在页面中名为 JavascriptInterface): 把网页的调用转给页面设置的各个监听者.
 */
public class JavascriptInterface implements DontObfuscateInterface {

	/** 网页给出它的图片地址 (空格分隔) */
	public interface ImageListener {
		void setImages(String images);
	}

	/** 网页要打开关键词页 */
	public interface SrpListener {
		void gotoSRP(String keyword, String srpId);
	}

	/** 网页要发起原创分享 */
	public interface ShareListener {
		void gotoShare();
	}

	/** 网页读写本地的 cookie */
	public interface CookieListener {
		void getLocalCookie(String key);

		void setLocalCookie(String key, String value);
	}

	/** 网页上的一次点击 (JSON 的 JSClick) */
	public interface JsClickListener {
		void onJSClick(JSClick click);
	}

	/** 网页要打开关键词页、原创分享或兴趣圈 */
	public interface NavigationListener {
		void gotoSRP(String keyword, String srpId);

		void gotoShare();

		void gotoInterest(long interestId);
	}

	/** 网页调用本地方法的监听者 (标记) */
	public interface MethodCallListener {
	}

	/** 网页加载数据的监听者 (标记) */
	public interface DataLoadListener {
	}

	/** 网页数据的监听者 (标记) */
	public interface DataListener {
	}

	ImageListener imageListener;
	SrpListener srpListener;
	ShareListener shareListener;
	CookieListener cookieListener;
	JsClickListener jsClickListener;
	NavigationListener navigationListener;

	@android.webkit.JavascriptInterface
	public void setImages(String images) {
		if (imageListener != null) {
			imageListener.setImages(images);
		}
	}

	@android.webkit.JavascriptInterface
	public void gotoSRP(String keyword, String srpId) {
		if (srpListener != null) {
			srpListener.gotoSRP(keyword, srpId);
		} else if (navigationListener != null) {
			navigationListener.gotoSRP(keyword, srpId);
		}
	}

	@android.webkit.JavascriptInterface
	public void gotoShare() {
		if (shareListener != null) {
			shareListener.gotoShare();
		} else if (navigationListener != null) {
			navigationListener.gotoShare();
		}
	}

	@android.webkit.JavascriptInterface
	public void gotoInterest(long interestId) {
		if (navigationListener != null) {
			navigationListener.gotoInterest(interestId);
		}
	}

	@android.webkit.JavascriptInterface
	public void getLocalCookie(String key) {
		if (cookieListener != null) {
			cookieListener.getLocalCookie(key);
		}
	}

	@android.webkit.JavascriptInterface
	public void setLocalCookie(String key, String value) {
		if (cookieListener != null) {
			cookieListener.setLocalCookie(key, value);
		}
	}

	@android.webkit.JavascriptInterface
	public void onJSClick(String json) {
		if (jsClickListener != null) {
			jsClickListener.onJSClick(new Gson().fromJson(json, JSClick.class));
		}
	}
}
