/*
 * Static helpers that circle screens use to start other pages: the self-create editor for sharing,
 * the publish editor for posts, the interest page looked up by class name, and a map chooser for a
 * location. Three helpers only show the not-supported toast. No state is kept; each call builds
 * its own Intent.
 */
package com.veldania.souyue.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.R;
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
			// getPackageInfo throws NameNotFoundException for an absent package. Flags 0 requests
			// no extra details, which is enough to test for existence.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 分享到搜悦圈: 在原创页编辑后发表 */
	public static void shareToCircle(Activity activity, ShareContent content) {
		Intent intent = new Intent(activity, SelfCreateActivity.class);
		// The editor receives only title, and brief under the key content; the other ShareContent
		// fields are not put in the Intent.
		intent.putExtra("title", content.getTitle());
		intent.putExtra("content", content.getBrief());
		activity.startActivity(intent);
	}

	/** 分享到兴趣圈 interestId: 同样在原创页编辑后发表 */
	public static void shareToCircle(Activity activity, ShareContent content, long interestId) {
		// Delegates to the two-argument form, so the same editor opens whatever interestId is
		// passed.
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
		// setClassName names the activity by string, so this code compiles without that class. If
		// the app has no such activity, startActivity throws ActivityNotFoundException.
		intent.setClassName(activity, IN_COMMUNITY);
		intent.putExtra("srp_id", srpId);
		intent.putExtra("keyword", keyword);
		intent.putExtra("interest_name", interestName);
		activity.startActivity(intent);
	}

	/**
	 * 在兴趣圈中发帖: 与给明星发帖是同一个编辑页 (GCTVPublishActivity), 帖子发到圈子 interestId.
	 *
	 * @param post 要编辑的帖子, 新帖为 null
	 * @param type 1 为普通帖
	 */
	public static void startPublish(Activity activity, Object post, long interestId, String srpId, String keyword,
			int type, String nickname) {
		// Only interest_id and publish_type are sent; the star extras that openCircleEdit adds are
		// not included.
		activity.startActivity(new Intent(activity, com.veldania.souyue.GCTV.activity.GCTVPublishActivity.class)
				.putExtra("interest_id", interestId).putExtra("publish_type", type));
	}

	/**
	 * 给明星发帖 (GCTVPublishActivity).
	 *
	 * @param post 要编辑的帖子, 新帖为 null
	 * @param type 发帖类型, 1 为新帖
	 */
	public static void openCircleEdit(Activity activity, Object post, int type, String starId, String starName,
			String starLogo) {
		Intent intent = new Intent(activity, com.veldania.souyue.GCTV.activity.GCTVPublishActivity.class);
		intent.putExtra("publish_type", type);
		intent.putExtra("starId", starId);
		intent.putExtra("starName", starName);
		intent.putExtra("starLogo", starLogo);
		activity.startActivity(intent);
	}

	/** 兴趣圈的群聊: 本构建中还没有圈子群聊, 提示暂不支持 */
	public static void openCircleChat(Context context, String srpId, String title) {
		showToast(context, R.string.notsupported);
	}

	/** 把兴趣圈分享到兴趣圈: 本构建中还没有圈内发帖, 提示暂不支持 */
	public static void shareToCircle(Context context, long interestId, boolean isCircle, String logo, String name,
			Object post, int type, boolean isPrivate, String title, String id) {
		showToast(context, R.string.notsupported);
	}

	/** 邀请好友加入兴趣圈或组织: 本构建中还没有邀请页, 提示暂不支持 */
	public static void inviteFriends(Activity activity, long interestId, boolean isCircle, String logo, String name,
			Object post, int type, boolean isPrivate, String title, String id) {
		showToast(activity, R.string.notsupported);
	}

	/** 在地图应用中打开一个位置 (geo: 地址) */
	public static void openLocation(Activity activity, String title, String address, double longitude,
			double latitude, String name) {
		// Builds geo:latitude,longitude?q=name with latitude first. For example, 39.9 and 116.4
		// give geo:39.9,116.4?q= followed by the encoded name. Uri.encode escapes spaces and
		// reserved characters in name.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q="
				+ Uri.encode(name)));
		// Wrapping the Intent in a chooser asks the user each time which map app to use, with
		// title as the prompt.
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
