/*
 * Row holder for image-text items. SimpleItemHolder inflates listitem_image for it and binds the
 * title and the first image.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 图文行 (类型码 10): 左图右文.
 */
public final class ImageTextItemHolder extends SimpleItemHolder {

	public ImageTextItemHolder(Context context, int viewType, int bottomType, BaseListAdapter adapter) {
		super(context, viewType, bottomType, adapter, R.layout.listitem_image);
	}
}
