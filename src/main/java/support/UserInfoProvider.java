/*
 * A static bridge through which the live module reads the main app's current user, token, app
 * name, version and device model, and opens login, web, chat and recharge screens. The user
 * getters go through UserManager's instance on each call, so they reflect whoever is logged in at
 * that moment. register and unregister track a single foreground activity, which is used as the
 * context for login.
 */
package support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.tuita.sdk.AppNameProvider;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.im.ac.IMChatActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.AppVersion;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.UserManager;

import session.SessionState;

/**
 * 直播模块取主应用的用户信息.
 */
public final class UserInfoProvider {

	/** 当前在前台的直播页面 (register / unregister) */
	private static Activity current;

	private UserInfoProvider() {
	}

	public static void register(Activity activity) {
		current = activity;
	}

	public static void unregister(Activity activity) {
		// Clears only when the same activity unregisters, so a page registered before the old one
		// unregisters stays current.
		if (current == activity) {
			current = null;
		}
	}

	/** 登录 (主应用的登录替身: 报告已取消) */
	public static void gotoLogin(Context context) {
		// The registered activity is preferred over the passed context, for example when that
		// context is an application.
		NavigationUtils.gotoLogin(current != null ? current : context, true);
	}

	/**
	 * 充值搜悦币 (支付替身: 本机没有支付渠道, 充值未完成, 不回传结果).
	 */
	public static void gotoRecharge(Activity activity, int requestCode) {
		// Only shows a toast; no screen is started, so the caller receives no activity result.
		Toast.makeText(activity, R.string.live_recharge_unpaid, Toast.LENGTH_SHORT).show();
	}

	/** 用浏览器打开网页 */
	public static void openWeb(Context context, String url, String title) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK; without it Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 用户主页: 打开与这个用户的私聊 */
	public static void showUserInfo(Context context, long userId) {
		IMChatActivity.invoke(context, 0, userId);
	}

	private static User user() {
		return UserManager.getInstance().getUser();
	}

	public static String getUserId() {
		return UserManager.getInstance().getUserId();
	}

	public static String getToken() {
		return UserManager.getInstance().getToken();
	}

	public static String getToken(Context context) {
		return getToken();
	}

	public static String getUserName() {
		return user().userName();
	}

	public static String getNickname() {
		return user().name();
	}

	public static String getAvatar() {
		return user().image();
	}

	/** 用户在本平台的 openId: 用户 id */
	public static String getOpenId() {
		return getUserId();
	}

	/** 运营方 id: 应用名 */
	public static String getOpId() {
		// The app name is looked up from the main application instance, not from the context of
		// any caller.
		return AppNameProvider.getAppName(MainApplication.getInstance());
	}

	public static String getAppId() {
		return SessionState.getAppId();
	}

	/** 客户端版本 */
	public static String getVersion(Context context) {
		return AppVersion.getAppVersion();
	}

	public static String getAppModel() {
		return Build.MODEL;
	}

	/** 支付参数的加密密钥: 用户 token */
	public static String getEncryptKey() {
		// The key is the current token, so it changes whenever the user logs in again.
		return getToken();
	}
}
