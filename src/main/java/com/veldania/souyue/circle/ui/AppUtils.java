package com.veldania.souyue.circle.ui;

import android.app.Activity;
import android.content.Intent;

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
}
