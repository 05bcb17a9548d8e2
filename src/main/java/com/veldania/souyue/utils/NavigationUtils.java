package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.module.TouchGallerySerializable;

import java.util.Collections;
import android.app.Activity;
import com.veldania.souyue.R;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.circle.activity.CircleIndexActivity;
import java.util.List;
import login.LoginChecker;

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

	public static void gotoLogin(Context context) {
		openLogin(context);
	}

	/** 登录, 结果以 requestCode 回到 context (是页面时) */
	public static void gotoLogin(Context context, int requestCode) {
		if (context instanceof Activity) {
			LoginChecker.login((Activity) context, requestCode);
		} else {
			openLogin(context);
		}
	}

	/** 当前用户已登录 (不是游客) */
	public static boolean isLoggedIn() {
		return LoginChecker.isLoggedIn();
	}

	/** 大图查看几张图片, 从第一张开始 */
	public static void showImages(Context context, List<String> urls) {
		TouchGallerySerializable items = new TouchGallerySerializable();
		items.setItems(urls);
		items.setClickIndex(0);
		Intent intent = new Intent(context, TouchGalleryActivity.class);
		intent.putExtra("touchGalleryItems", items);
		context.startActivity(intent);
	}

	/** 注册 (同登录, 报告已取消) */
	public static void gotoRegister(Context context) {
		openLogin(context);
	}

	/** 打开兴趣圈 (圈子页 InCommunityActivity, 以类名指定) */
	public static void openCircle(Activity activity, long interestId) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.veldania.souyue.activeshow.activity.InCommunityActivity");
		intent.putExtra("interest_id", interestId);
		activity.startActivity(intent);
	}

	/** 大图查看一张图片 */
	public static void openImageUrl(Context context, String url) {
		TouchGallerySerializable items = new TouchGallerySerializable();
		items.setItems(Collections.singletonList(url));
		items.setClickIndex(0);
		Intent intent = new Intent(context, TouchGalleryActivity.class);
		intent.putExtra("touchGalleryItems", items);
		context.startActivity(intent);
	}

	/** 网页要求刷新: 重建当前页面 (重新加载网页) */
	public static void refreshBrowser(Context context, JSClick click) {
		if (context instanceof Activity) {
			((Activity) context).recreate();
		}
	}

	/** 商城订单的支付: 本构建中没有商城支付, 提示暂不支持 */
	public static void openPay(Activity activity, JSClick click, boolean weixin, boolean alipay) {
		Toast.makeText(activity, R.string.notsupported, Toast.LENGTH_SHORT).show();
	}

	/** 商城首页: 本构建中没有商城, 提示暂不支持 */
	public static void openMall(Activity activity) {
		Toast.makeText(activity, R.string.notsupported, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 按用户状态去相应的页: 0 (游客) 去登录. 其他状态没有要去的页.
	 */
	public static void toStatusPage(Context context, int state) {
		if (state == 0) {
			context.startActivity(new Intent(context, LoginActivity.class));
		}
	}

	/** 兴趣圈首页 */
	public static void toCircleHome(Context context, long circleId, int tab) {
		context.startActivity(new Intent(context, CircleIndexActivity.class).putExtra("interest_id", circleId)
				.putExtra("tab", tab));
	}
}
