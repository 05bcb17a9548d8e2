package com.veldania.souyue.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.SearchResultItem;

/**
 * 页面跳转.
 */
public final class NavigationUtils {

	private NavigationUtils() {
	}

	/** 回到主界面并选中第 tab 个 tab */
	public static void openTab(Context context, int tab) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(MainActivity.EXTRA_TAB, tab);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/** 回到主界面, 选中 tabs 中的第一个 tab */
	public static void goHome(Context context, int[] tabs) {
		openTab(context, tabs[0]);
	}

	/**
	 * 登录 (登录服务的替身: 本机没有登录服务, 报告已取消).
	 */
	public static void openLogin(Context context) {
		Toast.makeText(context, "登录已取消", Toast.LENGTH_SHORT).show();
	}

	public static void gotoLogin(Context context, boolean onlyLogin) {
		openLogin(context);
	}

	/** 打开一条搜索结果: 有网址时打开网页, 否则打开它的搜索结果页 */
	public static void openSearchItem(Context context, SearchResultItem item) {
		if (item.url() != null && item.url().length() > 0) {
			openUrl(context, item.url(), "");
		} else {
			Intent intent = new Intent(context, SRPActivity.class);
			intent.putExtra("keyword", item.keyword());
			intent.putExtra("srpId", item.srpId());
			context.startActivity(intent);
		}
	}

	/** 打开兴趣圈 (圈子首页) */
	public static void openInterest(Context context, long interestId) {
		openInterestWithType(context, interestId, "0");
	}

	/** 打开兴趣圈; type 为进入方式 */
	public static void openInterestWithType(Context context, long interestId, String type) {
		Intent intent = new Intent(context, SRPActivity.class);
		intent.putExtra("keyword", String.valueOf(interestId));
		intent.putExtra("interest_type", type);
		context.startActivity(intent);
	}

	/** 在页内打开网页; pageType 为页面类型 */
	public static void openUrl(Context context, String url, String pageType) {
		Intent intent = new Intent(context, WebSrcViewActivity.class);
		intent.putExtra("source_url", url);
		intent.putExtra("page_type", pageType);
		context.startActivity(intent);
	}

	/** 注册 (同登录, 报告已取消) */
	public static void gotoRegister(Context context) {
		openLogin(context);
	}
}
