package com.veldania.souyue.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 兴趣圈的页面跳转.
 */
public final class AppUtils {

	/** 兴趣圈页; 以类名指定, 因为它 (activeshow) 还不在本构建中 */
	static final String IN_COMMUNITY = "com.veldania.souyue.activeshow.activity.InCommunityActivity";

	private AppUtils() {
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

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
