// Stand-in for the Fresco-derived display-option helper (com.facebook.drawee.uil).
package com.facebook.drawee.uil;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示参数 (Fresco 控件的替身): placeholder 用作加载中、空地址和失败时的图.
 */
public final class DisplayOptionsUtils {

	private DisplayOptionsUtils() {
	}

	public static DisplayImageOptions getDisplayOptions(Context context, int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static DisplayImageOptions getDefaultOptions(Context context, int placeholder) {
		return getDisplayOptions(context, placeholder);
	}
}
