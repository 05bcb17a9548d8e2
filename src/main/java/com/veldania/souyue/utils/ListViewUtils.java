/*
 * Opens an ad's URL in WebSrcViewActivity.
 */
package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.Ad;

/**
 * 列表的小工具: 打开广告的详情页.
 */
public class ListViewUtils {

	/** 在网页中打开广告地址 */
	public static void goDetail(Activity activity, Ad ad) {
		Intent intent = new Intent(activity, WebSrcViewActivity.class);
		// ad.url() is passed as it is; a null url still starts the page.
		intent.putExtra("source_url", ad.url());
		activity.startActivity(intent);
	}
}
