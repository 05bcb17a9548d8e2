// Stand-in for the Tencent Open SDK (QQ / QZone share); there is no QQ here, so every share is cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * QQ 互联入口 (QQ 互联 SDK 替身): 本机没有 QQ 客户端, 分享一律报告已取消.
 */
public class Tencent {

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** 分享给 QQ 好友: 报告已取消 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		// Reports a cancel at once and never opens QQ, unlike the real SDK.
		listener.onCancel();
	}

	/** 分享到 QQ 空间: 报告已取消 */
	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onCancel();
	}
}
