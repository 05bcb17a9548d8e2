/*
 * Builds and starts the app's page intents: main tabs, search result pages, web pages, interest
 * circles, the image viewer, the image picker and payment screens. Most methods only fill extras
 * and call startActivity, so the extra keys here must match what each target activity reads.
 * openLogin and every method that ends in it show a toast instead of a page. checkPendingJump is
 * the one method that reads and changes saved state.
 */
package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.circle.activity.CircleIndexActivity;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.payment.activity.MixPayActivity;
import com.veldania.souyue.ydypt.activity.CheckPayActivity;

import java.util.Collections;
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
		// CLEAR_TOP with SINGLE_TOP: if MainActivity is already in the task, the activities above
		// it are finished. The existing instance then gets the tab through onNewIntent instead of
		// being recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/** 回到主界面, 选中 tabs 中的第一个 tab */
	public static void goHome(Context context, int[] tabs) {
		// Only the first entry is used; an empty array throws ArrayIndexOutOfBoundsException.
		openTab(context, tabs[0]);
	}

	/**
	 * 登录 (登录服务的替身: 本机没有登录服务, 报告已取消).
	 */
	/** 已登录 */
	public static boolean isLogin() {
		// Same check as isLoggedIn.
		return login.LoginChecker.isLoggedIn();
	}

	public static void openLogin(Context context) {
		// Shows only a short toast. gotoLogin(Context), gotoLogin(Context, boolean), gotoRegister
		// and gotoLogin with a non-Activity context all end here.
		Toast.makeText(context, "登录已取消", Toast.LENGTH_SHORT).show();
	}

	public static void gotoLogin(Context context, boolean onlyLogin) {
		openLogin(context);
	}

	/** 打开一条搜索结果: 有网址时打开网页, 否则打开它的搜索结果页 */
	public static void openSearchItem(Context context, SearchResultItem item) {
		// A null or empty url counts as no url. When a url is present, the web page gets page_type
		// "".
		if (item.url() != null && item.url().length() > 0) {
			openUrl(context, item.url(), "");
		} else {
			Intent intent = new Intent(context, SRPActivity.class);
			intent.putExtra("keyword", item.keyword());
			intent.putExtra("srpId", item.srpId());
			context.startActivity(intent);
		}
	}

	/** 打开关键词的搜索结果页; from 为来源 */
	public static void openSrp(Context context, String keyword, String srpId, String from) {
		Intent intent = new Intent(context, SRPActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	/** 按标题打开: 以标题为关键词的搜索结果页 */
	public static void openByTitle(android.app.Activity activity, String title) {
		// With no srpId known, the SRP page gets null for it and an empty source.
		openSrp(activity, title, null, "");
	}

	/** 有待打开的网页 (偏好 pending_jump_url, 如推送带来的) 时打开它, 只打开一次 */
	public static void checkPendingJump(android.app.Activity activity) {
		String url = SharedPrefs.getString("pending_jump_url", "");
		if (url.length() > 0) {
			// The key is removed before opening, so a later call does not open the same page
			// again. A missing key reads as "" and does nothing.
			SharedPrefs.remove("pending_jump_url");
			openUrl(activity, url, "url");
		}
	}

	/** 打开兴趣圈 (圈子首页) */
	public static void openInterest(Context context, long interestId) {
		// Uses the default entry type "0".
		openInterestWithType(context, interestId, "0");
	}

	/** 打开兴趣圈; type 为进入方式 */
	public static void openInterestWithType(Context context, long interestId, String type) {
		Intent intent = new Intent(context, SRPActivity.class);
		// The id travels as the keyword text, for example 1024 becomes "1024", with no srpId.
		intent.putExtra("keyword", String.valueOf(interestId));
		intent.putExtra("interest_type", type);
		context.startActivity(intent);
	}

	/** 在页内打开网页; pageType 为页面类型 */
	public static void openUrl(Context context, String url, String pageType) {
		Intent intent = new Intent(context, WebSrcViewActivity.class);
		intent.putExtra("source_url", url);
		// Only url and page_type are sent, with no title.
		intent.putExtra("page_type", pageType);
		context.startActivity(intent);
	}

	public static void gotoLogin(Context context) {
		openLogin(context);
	}

	/** 登录, 结果以 requestCode 回到 context (是页面时) */
	public static void gotoLogin(Context context, int requestCode) {
		if (context instanceof Activity) {
			// Only an Activity can receive the result for requestCode; other contexts get the
			// toast.
			LoginChecker.login((Activity) context, requestCode);
		} else {
			openLogin(context);
		}
	}

	/** 当前用户已登录 (不是游客) */
	public static boolean isLoggedIn() {
		return LoginChecker.isLoggedIn();
	}

	/** 从相册选图 (已有 picLen 张, 最多共 9 张), 以结果码 512 与 imgseldata 回到 activity */
	public static void openImageSelector(Activity activity, int picLen) {
		Intent intent = new Intent(activity, com.veldania.souyue.circle.activity.CircleSelImgGroupActivity.class);
		intent.putExtra("piclen", picLen);
		// Request code 1280 is the value to match in onActivityResult. piclen tells the picker how
		// many images are already chosen.
		activity.startActivityForResult(intent, 1280);
	}

	/** 大图查看几张图片, 从第一张开始 */
	public static void showImages(Context context, List<String> urls) {
		TouchGallerySerializable items = new TouchGallerySerializable();
		items.setItems(urls);
		// Index 0 makes the viewer open on the first URL.
		items.setClickIndex(0);
		Intent intent = new Intent(context, TouchGalleryActivity.class);
		intent.putExtra("touchGalleryItems", items);
		context.startActivity(intent);
	}

	/** 注册 (同登录, 报告已取消) */
	public static void gotoRegister(Context context) {
		openLogin(context);
	}

	/** 在网页页面打开 url; pageType 决定给地址追加哪些用户参数 */
	public static void startWebActivity(Context context, String url, String pageType, int from) {
		Intent intent = new Intent(context, WebSrcViewActivity.class);
		// Sends the same extras as openUrl(context, url, pageType).
		intent.putExtra("source_url", url);
		intent.putExtra("page_type", pageType);
		context.startActivity(intent);
	}

	/** 在网页页面打开 url (item 为其来源的条目, 可为 null) */
	public static void openUrl(Context context, String url, SearchResultItem item) {
		// Passes no title and from 0.
		openUrl(context, null, url, item, 0);
	}

	/** 在网页页面打开 url, 标题为 title */
	public static void openUrl(Context context, String title, String url, SearchResultItem item, int from) {
		Intent intent = new Intent(context, WebSrcViewActivity.class);
		// Only source_url and web_title are put into the intent.
		intent.putExtra("source_url", url);
		intent.putExtra("web_title", title);
		context.startActivity(intent);
	}

	/** 非会员购买商城商品: 本构建没有非会员购买页, 提示暂不支持 */
	public static void startNonMemberPurchase(Context context) {
		Toast.makeText(context, R.string.notsupported, Toast.LENGTH_SHORT).show();
	}

	/** 商城订单的混合支付 (余额、积分、微信与支付宝), 订单来自网页的点击 */
	public static void openPay(Context context, JSClick click, boolean weixin, boolean alipay) {
		Intent intent = new Intent(context, MixPayActivity.class);
		// Each order field of the click is copied under its own name, so MixPayActivity must read
		// these exact keys.
		intent.putExtra("mall_name", click.mall_name);
		intent.putExtra("subject", click.subject);
		intent.putExtra("category", click.category());
		intent.putExtra("body", click.body);
		intent.putExtra("image", click.image());
		intent.putExtra("total_fee", click.total_fee);
		intent.putExtra("out_trade_no", click.out_trade_no);
		intent.putExtra("max_integrate", click.max_integrate);
		intent.putExtra("pay_goods_type", click.pay_goods_type);
		intent.putExtra("pay_goods_id", click.pay_goods_id);
		intent.putExtra("member_type", click.member_type);
		context.startActivity(intent);
	}

	/** 充值 amount 元: 确认支付页, 只列出可用的支付方式 */
	public static void startPay(Context context, String amount, boolean aliPay, boolean wxPay) {
		Intent intent = new Intent(context, CheckPayActivity.class);
		// The amount is sent under both PayMoney and total_fee.
		intent.putExtra("PayMoney", amount);
		intent.putExtra("total_fee", amount);
		intent.putExtra("isAli", aliPay);
		intent.putExtra("isWx", wxPay);
		context.startActivity(intent);
	}

	/** 打开兴趣圈 (圈子页 InCommunityActivity, 以类名指定) */
	public static void openCircle(Activity activity, long interestId) {
		Intent intent = new Intent();
		// The class is named by a string, so renaming or moving InCommunityActivity only fails at
		// runtime, with ActivityNotFoundException.
		intent.setClassName(activity, "com.veldania.souyue.activeshow.activity.InCommunityActivity");
		intent.putExtra("interest_id", interestId);
		activity.startActivity(intent);
	}

	/** 打开兴趣圈 (从任意 Context) */
	public static void gotoInterest(Context context, long interestId) {
		Intent intent = new Intent();
		intent.setClassName(context, "com.veldania.souyue.activeshow.activity.InCommunityActivity");
		intent.putExtra("interest_id", interestId);
		// NEW_TASK lets a non-Activity context, such as the application, start the page.
		// openCircle does not need the flag because it is always given an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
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
		// Non-Activity contexts are ignored. recreate rebuilds the page, which loads its web
		// content again.
		if (context instanceof Activity) {
			((Activity) context).recreate();
		}
	}

	/** 商城首页: 本构建中没有商城, 提示暂不支持 */
	public static void openMall(Activity activity) {
		Toast.makeText(activity, R.string.notsupported, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 按用户状态去相应的页: 0 (游客) 去登录. 其他状态没有要去的页.
	 */
	public static void toStatusPage(Context context, int state) {
		// Any state other than 0 does nothing.
		if (state == 0) {
			context.startActivity(new Intent(context, LoginActivity.class));
		}
	}

	/** 兴趣圈首页 */
	public static void toCircleHome(Context context, long circleId, int tab) {
		// putExtra returns the same intent, so the chain builds one intent carrying both extras.
		context.startActivity(new Intent(context, CircleIndexActivity.class).putExtra("interest_id", circleId)
				.putExtra("tab", tab));
	}
}
