/*
 * Shares a ShareContent2 to QQ friends. share() builds a Tencent client with the app id from
 * resources, then sends the Bundle from toParams with a ShareResultListener for the outcome.
 * QZoneShareHelper uses toParams too, so its keys serve both targets.
 */
package com.veldania.souyue.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.veldania.souyue.R;

import router.ActivityRouter;
import share.ShareContent2;

/**
 * 分享给 QQ 好友 (经 QQ 互联 SDK), 结果以 Toast 提示.
 */
public final class QQShareHelper {

	private static QQShareHelper instance;

	private QQShareHelper() {
	}

	public static synchronized QQShareHelper getInstance() {
		if (instance == null) {
			instance = new QQShareHelper();
		}
		return instance;
	}

	public void share(Activity activity, ShareContent2 content) {
		// A new Tencent instance is created on every share, bound to the given activity.
		Tencent tencent = Tencent.createInstance(ActivityRouter.getString(R.string.QQ_APP_ID), activity);
		tencent.shareToQQ(activity, toParams(content), new ShareResultListener(activity));
	}

	/** QQ 分享参数: 标题、摘要、链接、图片地址与应用名 */
	static Bundle toParams(ShareContent2 content) {
		Bundle params = new Bundle();
		params.putString("title", content.getTitle());
		params.putString("summary", content.getContent());
		params.putString("targetUrl", content.getUrl());
		params.putString("imageUrl", content.getImageUrl());
		params.putString("appName", ActivityRouter.appName);
		return params;
	}
}
