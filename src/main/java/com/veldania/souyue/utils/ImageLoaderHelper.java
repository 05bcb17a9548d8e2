/*
 * Holds the shared image loader and two display options, built once at class load. Both options
 * cache in memory and on disk. Only logoOptions shows default_small while loading, for an empty
 * URL, and on failure.
 */
package com.veldania.souyue.utils;

import com.veldania.souyue.R;

import imageloader.ImageLoader;
import imageloader.ImageOptions;

/**
 * 图片加载的公用对象: 加载器与常用的显示选项.
 */
public final class ImageLoaderHelper {

	public static final ImageLoader loader = ImageLoader.getInstance();
	/** 背景大图 */
	public static final ImageOptions bgOptions = new ImageOptions.ImageOptionsBuilder().cacheInMemory(true)
			.cacheOnDisk(true).build();
	/** 图标 (头像、圈子图标): 加载中、空地址和失败时显示默认图 */
	public static final ImageOptions logoOptions = new ImageOptions.ImageOptionsBuilder().cacheInMemory(true)
			.cacheOnDisk(true).showImageOnLoading(R.drawable.default_small).showImageForEmptyUri(R.drawable.default_small)
			.showImageOnFail(R.drawable.default_small).build();

	private ImageLoaderHelper() {
	}
}
