package com.veldania.souyue.im.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载 (最小版本, 只有 loadImage; IM 部分提供完整的实现): 经 Universal-Image-Loader 显示网络图片.
 */
public final class PhotoUtils {

	/** 图片地址的类型 */
	public enum UriType {
		HTTP
	}

	private PhotoUtils() {
	}

	/** 显示 url 的图片; 地址为空时不显示 */
	public static void loadImage(UriType type, String url, ImageView view) {
		if (url == null || url.length() == 0) {
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		}
		loader.displayImage(url, view);
	}
}
