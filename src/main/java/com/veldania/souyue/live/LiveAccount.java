/*
 * Static helpers that answer account questions for the live module: the app version, the
 * application context, whether the main app and the live IM are logged in, and whether the current
 * user is the room's host. The host, publisher and permission checks all read the same idStatus
 * value of MySelfInfo, and hasSign reports the IM login state, so each group of these answers
 * always agrees.
 */
package com.veldania.souyue.live;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.TIMManager;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.live.model.MySelfInfo;

import login.LoginChecker;

/**
 * 直播模块的账号与客户端信息.
 */
public final class LiveAccount {

	private LiveAccount() {
	}

	/** 客户端版本号 (versionCode), 随每个直播请求上报为 vc */
	public static int getVersionCode() {
		MainApplication app = MainApplication.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup of the app's own package fails, 0 is reported as the version.
			return 0;
		}
	}

	public static Context getContext() {
		return MainApplication.getInstance();
	}

	/** 搜悦已登录 (不是游客) */
	public static boolean isLogin() {
		return LoginChecker.isLoggedIn();
	}

	/** 直播 IM 已登录 */
	public static boolean isImLogin() {
		return !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser());
	}

	/** 当前直播间里自己是主播 */
	public static boolean isHost() {
		return MySelfInfo.getInstance().getIdStatus() == 1;
	}

	public static boolean isAudience() {
		return !isHost();
	}

	/** 在推流 (主播) */
	public static boolean isPublisher() {
		return isHost();
	}

	/** 退出直播 IM */
	public static void logout(Context context) {
		TIMManager.getInstance().logout();
	}

	/** 有开播权限 (自己是主播) */
	public static boolean hasPermission() {
		return isHost();
	}

	/** 直播 IM 的签名已取得 (IM 已登录) */
	public static boolean hasSign() {
		return isImLogin();
	}
}
