package com.veldania.souyue.im.util;

import android.widget.ImageView;

import imageloader.ImageLoader;
import imageloader.ImageOptions;

/**
 * 图片显示工具 (IM 区的类, 这里只有分享与 banner 用到的成员).
 */
public final class PhotoUtils {

	/** 图片地址的种类 */
	public enum UriType {
		/** 网络地址, 原样加载 */
		HTTP
	}

	private PhotoUtils() {
	}

	/** 图片加载器, 其 getDiskCache() 给出缓存文件 */
	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}

	/** 以默认选项显示 url 的图片 */
	public static void loadImage(UriType type, String url, ImageView imageView) {
		// Unlike DisplayOptions, these options set no default image and no caching here.
		loadImage(type, url, imageView, new ImageOptions.ImageOptionsBuilder().build());
	}

	/** 把 url 的图片显示到 imageView */
	public static void loadImage(UriType type, String url, ImageView imageView, ImageOptions options) {
		// The shared loader is used, so its disk cache is the one getInstance() exposes.
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
