/*
 * Row holder for gallery items. SimpleItemHolder inflates listitem_image for it and binds the
 * title and the first image.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 图集行 (类型码 50): 首图与标题.
 */
public final class GalleryItemHolder extends SimpleItemHolder {

	public GalleryItemHolder(Context context, int viewType, int bottomType, BaseListAdapter adapter) {
		super(context, viewType, bottomType, adapter, R.layout.listitem_image);
	}
}
