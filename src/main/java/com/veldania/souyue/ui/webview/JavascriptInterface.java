/*
 * Receives calls from page JavaScript on a WebView background thread and passes them to listener
 * fields that CustomWebView fills in. Methods without a result post a task to the main looper; the
 * task reads the listener only when it runs and does nothing if it is null. The two fiction
 * methods answer synchronously on the calling thread. Each JavaScript-callable method carries the
 * fully qualified annotation, because this class's simple name hides
 * android.webkit.JavascriptInterface.
 */
package com.veldania.souyue.ui.webview;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.veldania.souyue.DontObfuscateInterface;
import com.veldania.souyue.module.JSClick;

/**
 * 网页的 JS 桥 (CustomWebView 以 "JavascriptInterface" 之名加入网页): 把网页的调用转给页面设置的各个监听者;
 * 不要返回值的调用在主线程回调.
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

	/** 网页要打开关键词页或原创分享 */
	public interface NavigationListener {
		void gotoSRP(String keyword, String srpId);

		void gotoShare();
	}

	/** 网页调用本地方法: 打开兴趣圈 */
	public interface MethodCallListener {
		void gotoInterest(long interestId);
	}

	/** 网页要打开小说 (简介或章节) */
	public interface FictionListener {
		void getAllFictionInfo(String novelId, String novelName, String novelImg, String novelLength,
				String novelUrl, String newestChapter);

		void getFictionChapters(String novelId, String novelName, String novelImg, String chapterIndex,
				String chapterUrl);
	}

	/** 网页读已下载小说的目录和正文 */
	public interface NovelListener extends FictionIndexProvider, FictionContentProvider {
	}

	/** 网页投票的监听者 (标记) */
	public interface VoteListener {
	}

	/** 网页载入过程的监听者 (标记) */
	public interface PageLoadListener {
	}

	/** 网页加载数据的监听者 (标记) */
	public interface DataLoadListener {
	}

	/** 网页数据的监听者 (标记) */
	public interface DataListener {
	}

	/** 已下载小说的目录 */
	public interface FictionIndexProvider {
		String getFictionIndex(String novelId);
	}

	/** 已下载小说的正文 */
	public interface FictionContentProvider {
		String getFictionContent(String novelId, int begin, int offset);
	}

	/**
	 * Package-private so CustomWebView's setters can assign them directly.
	 */
	ImageListener imageListener;
	SrpListener srpListener;
	ShareListener shareListener;
	CookieListener cookieListener;
	JsClickListener jsClickListener;
	FictionIndexProvider fictionIndexProvider;
	FictionContentProvider fictionContentProvider;
	NavigationListener navigationListener;
	MethodCallListener methodCallListener;

	/**
	 * Created together with the bridge, so tasks posted from any thread run on the main thread.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * A package-private constructor, so code outside this package reaches the bridge through
	 * CustomWebView.getJavascriptInterface.
	 */
	JavascriptInterface() {
	}

	public void setJSClickListener(JsClickListener listener) {
		jsClickListener = listener;
	}

	@android.webkit.JavascriptInterface
	public void setImages(final String images) {
		// A listener set after this call but before the task runs still receives the images.
		main.post(new Runnable() {
			@Override
			public void run() {
				if (imageListener != null) {
					imageListener.setImages(images);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void gotoSRP(final String keyword, final String srpId) {
		main.post(new Runnable() {
			@Override
			public void run() {
				// srpListener takes precedence; navigationListener is used only when srpListener
				// is null.
				if (srpListener != null) {
					srpListener.gotoSRP(keyword, srpId);
				} else if (navigationListener != null) {
					navigationListener.gotoSRP(keyword, srpId);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void gotoShare() {
		main.post(new Runnable() {
			@Override
			public void run() {
				// As in gotoSRP, shareListener wins over navigationListener.
				if (shareListener != null) {
					shareListener.gotoShare();
				} else if (navigationListener != null) {
					navigationListener.gotoShare();
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void gotoInterest(final long interestId) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (methodCallListener != null) {
					methodCallListener.gotoInterest(interestId);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void getLocalCookie(final String key) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (cookieListener != null) {
					// Nothing is returned to JavaScript here; the listener decides how to answer.
					cookieListener.getLocalCookie(key);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void setLocalCookie(final String key, final String value) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (cookieListener != null) {
					cookieListener.setLocalCookie(key, value);
				}
			}
		});
	}

	/** json 为 JSClick 的 JSON */
	@android.webkit.JavascriptInterface
	public void onJSClick(String json) {
		// Parsed on the bridge thread before posting, so malformed JSON throws there. A null json
		// yields a null click that is still passed to the listener.
		final JSClick click = new Gson().fromJson(json, JSClick.class);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (jsClickListener != null) {
					jsClickListener.onJSClick(click);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public String getFictionIndex(String novelId) {
		// Runs on the bridge thread, not the main thread; without a provider the page receives an
		// empty string.
		return fictionIndexProvider == null ? "" : fictionIndexProvider.getFictionIndex(novelId);
	}

	@android.webkit.JavascriptInterface
	public String getFictionContent(String novelId, int begin, int offset) {
		// Same rule as getFictionIndex; begin and offset are passed through unchanged.
		return fictionContentProvider == null ? "" : fictionContentProvider.getFictionContent(novelId, begin, offset);
	}
}
