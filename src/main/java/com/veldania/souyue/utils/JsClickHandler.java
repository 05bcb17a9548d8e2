/*
 * Handles clicks that a web page passes to native code, and opens pages for novels linked from the
 * web. handle chooses login, a keyword page or a web page by the click's category, and returns
 * what the calling web page should do when the user comes back. The novel openers reduce to
 * opening a URL in CDSBWebSrcActivity, and the local novel lookups return empty text.
 */
package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.circle.activity.CDSBWebSrcActivity;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.SearchResultItem;

/**
 * 网页点击的通用处理, 以及交给网页的本地小说.
 */
public final class JsClickHandler {

	private JsClickHandler() {
	}

	/**
	 * 处理网页页面自己不处理的点击: login 登录, srp 打开关键词页, url 在网页页面打开链接;
	 * 其余带地址的点击在新的网页页面 (CDSBWebSrcActivity) 打开.
	 *
	 * @return 回到网页页面时要做的事: 1 重新载入网页, 0 不做什么
	 */
	public static int handle(Activity activity, JSClick click, SearchResultItem item) {
		// Only this branch returns 1, which asks the caller to reload the page after login.
		if ("login".equals(click.category())) {
			NavigationUtils.openLogin(activity);
			return 1;
		}
		if ("srp".equals(click.category())) {
			Intent intent = new Intent(activity, SRPActivity.class);
			intent.putExtra("keyword", click.keyword());
			intent.putExtra("srpId", click.srpId());
			activity.startActivity(intent);
		} else if ("url".equals(click.category()) && click.url() != null) {
			Intent intent = new Intent(activity, WebSrcViewActivity.class);
			intent.putExtra("source_url", click.url());
			activity.startActivity(intent);
		} else if (!TextUtils.isEmpty(click.url())) {
			Intent intent = new Intent(activity, CDSBWebSrcActivity.class);
			intent.putExtra(CDSBWebSrcActivity.PAGE_URL, click.url());
			intent.putExtra("web_title", click.title());
			activity.startActivity(intent);
		}
		return 0;
	}

	/** 同上, context 为所在的页面 (网页视图的 getContext()) */
	public static int handle(Context context, JSClick click, SearchResultItem item) {
		// The cast throws ClassCastException unless the context is an Activity, such as a web view
		// created with one.
		return handle((Activity) context, click, item);
	}

	/** 已下载小说的目录; 本机没有下载的小说时为空串 */
	public static String getFictionIndex(String novelId) {
		// Returns an empty string for every novelId, so the page always sees no downloaded novel.
		return "";
	}

	/** 已下载小说从 begin 起 offset 字的正文; 没有时为空串 */
	public static String getFictionContent(String novelId, int begin, int offset) {
		// Also empty for any novel and range.
		return "";
	}

	/** 打开网页中的一本小说 (在网页页面打开它的地址) */
	public static void openNovel(Activity activity, String novelId, String name, String image, String length,
			String url, String newestChapter) {
		// Only the URL and name are used, and the name becomes the page title.
		openPage(activity, url, name);
	}

	/** 打开小说的一章 (在网页页面打开该章的地址) */
	public static void openNovelChapters(Activity activity, String novelId, String name, String image,
			String chapterIndex, String chapterUrl) {
		openPage(activity, chapterUrl, name);
	}

	private static void openPage(Activity activity, String url, String title) {
		// A null or empty URL opens nothing and gives the caller no signal.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(activity, CDSBWebSrcActivity.class);
			intent.putExtra(CDSBWebSrcActivity.PAGE_URL, url);
			intent.putExtra("web_title", title);
			activity.startActivity(intent);
		}
	}
}
