/*
 * Builds image options through ImageOptionsBuilder; defaultOptions is built once, when the class
 * loads, from the default head drawable, and every call to withDefaultImage builds a new options
 * object.
 */
package com.veldania.souyue.im.util;

import com.veldania.souyue.R;

import imageloader.ImageOptions;

/**
 * 常用的图片显示选项 (IM 区的类, 这里只有分享与 banner 用到的成员).
 */
public final class DisplayOptions {

	/** 缓存到内存与磁盘, 加载中、空地址和失败时显示默认头像 */
	public static final ImageOptions defaultOptions = withDefaultImage(R.drawable.default_head);

	private DisplayOptions() {
	}

	/** 缓存到内存与磁盘, 加载中、空地址和失败时显示 resId */
	public static ImageOptions withDefaultImage(int resId) {
		return new ImageOptions.ImageOptionsBuilder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
