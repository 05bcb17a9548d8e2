// Stand-in for the Tencent AV SDK's device helper (com.tencent.av.utils).
package com.tencent.av.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 设备状态 (腾讯音视频 SDK 替身).
 */
public final class PhoneStatusTools {

	private PhoneStatusTools() {
	}

	/** 大屏设备算平板 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
