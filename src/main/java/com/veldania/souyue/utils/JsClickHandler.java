package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.veldania.souyue.circle.activity.CDSBWebSrcActivity;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.SearchResultItem;

/**
 * 网页点击的默认处理: 带地址的点击在新的网页页面打开.
 */
public final class JsClickHandler {

	private JsClickHandler() {
	}

	/** @return 1 已打开, 0 没有可做的 */
	/** 同 handleClick */
	public static int handle(Activity activity, JSClick click, SearchResultItem item) {
		return handleClick(activity, click, item);
	}

	public static int handleClick(Activity activity, JSClick click, SearchResultItem item) {
		if (TextUtils.isEmpty(click.url())) {
			return 0;
		}
		Intent intent = new Intent(activity, CDSBWebSrcActivity.class);
		intent.putExtra(CDSBWebSrcActivity.PAGE_URL, click.url());
		intent.putExtra("web_title", click.title());
		activity.startActivity(intent);
		return 1;
	}
}
