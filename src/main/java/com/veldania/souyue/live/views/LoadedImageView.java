/*
 * ImageView whose clear cancels any pending Universal Image Loader task for it and drops the
 * drawable, skipping the loader when it has not been initialised.
 */
package com.veldania.souyue.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表项的封面图: 行被回收时 clear() 取消未完成的加载并清掉图片.
 */
public class LoadedImageView extends ImageView {

	public LoadedImageView(Context context) {
		super(context);
	}

	public LoadedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 取消加载并清空 */
	public void clear() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().cancelDisplayTask(this);
		}
		setImageDrawable(null);
	}
}
