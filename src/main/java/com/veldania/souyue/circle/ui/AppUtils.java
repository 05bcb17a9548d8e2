package com.veldania.souyue.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.circle.model.ShareContent;

/**
 * 兴趣圈的页面跳转.
 */
public final class AppUtils {

	/** 兴趣圈页; 以类名指定, 因为它 (activeshow) 还不在本构建中 */
	static final String IN_COMMUNITY = "com.veldania.souyue.activeshow.activity.InCommunityActivity";

	private AppUtils() {
	}

	/** 已安装包名为 packageName 的应用 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 分享到搜悦圈: 在原创页编辑后发表 */
	public static void shareToCircle(Activity activity, ShareContent content) {
		Intent intent = new Intent(activity, SelfCreateActivity.class);
		intent.putExtra("title", content.getTitle());
		intent.putExtra("content", content.getBrief());
		activity.startActivity(intent);
	}

	/** 分享到兴趣圈 interestId: 同样在原创页编辑后发表 */
	public static void shareToCircle(Activity activity, ShareContent content, long interestId) {
		shareToCircle(activity, content);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** 打开兴趣圈页, 其 Intent 与 InCommunityActivity.invoke 的相同 */
	public static void openInterest(Activity activity, String srpId, String keyword, String interestName, String logo) {
		Intent intent = new Intent();
		intent.setClassName(activity, IN_COMMUNITY);
		intent.putExtra("srp_id", srpId);
		intent.putExtra("keyword", keyword);
		intent.putExtra("interest_name", interestName);
		activity.startActivity(intent);
	}

	/** 在地图应用中打开一个位置 (geo: 地址) */
	public static void openLocation(Activity activity, String title, String address, double longitude,
			double latitude, String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q="
				+ Uri.encode(name)));
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
