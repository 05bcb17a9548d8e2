/*
 * Shares a ShareContent2 to QQ Zone with the same parameters that QQShareHelper.toParams builds
 * for QQ friends; only the Tencent call differs.
 */
package com.veldania.souyue.share;

import android.app.Activity;

import com.tencent.tauth.Tencent;
import com.veldania.souyue.R;

import router.ActivityRouter;
import share.ShareContent2;

/**
 * 分享到 QQ 空间 (经 QQ 互联 SDK), 结果以 Toast 提示.
 */
public final class QZoneShareHelper {

	private static QZoneShareHelper instance;

	private QZoneShareHelper() {
	}

	public static synchronized QZoneShareHelper getInstance() {
		if (instance == null) {
			instance = new QZoneShareHelper();
		}
		return instance;
	}

	public void share(Activity activity, ShareContent2 content) {
		// The client is recreated on each call with the QQ app id from the string resources.
		Tencent tencent = Tencent.createInstance(ActivityRouter.getString(R.string.QQ_APP_ID), activity);
		tencent.shareToQzone(activity, QQShareHelper.toParams(content), new ShareResultListener(activity));
	}
}
