// Stand-in for the Fresco-derived display-option helper (com.facebook.drawee.uil, obfuscated name g_2).
package com.facebook.drawee.uil;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示参数 (Fresco 控件的替身): 三种写法都是以 placeholder 为占位 / 失败图的内存 + 磁盘缓存参数.
 */
public final class g_2 {

	private g_2() {
	}

	public static DisplayImageOptions a(Context context, int placeholder) {
		return DisplayOptionsUtils.getDisplayOptions(context, placeholder);
	}

	public static DisplayImageOptions b(Context context, int placeholder) {
		return DisplayOptionsUtils.getDisplayOptions(context, placeholder);
	}

	public static DisplayImageOptions d(Context context, int placeholder) {
		return DisplayOptionsUtils.getDisplayOptions(context, placeholder);
	}
}
