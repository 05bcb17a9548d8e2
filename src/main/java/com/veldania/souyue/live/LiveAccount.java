package com.veldania.souyue.live;

import android.content.pm.PackageManager;

import com.veldania.souyue.MainApplication;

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
			return 0;
		}
	}
}
