package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 视频行 (类型码 40): 封面与标题.
 */
public final class VideoItemHolder extends SimpleItemHolder {

	/**
	 * Row holder for video items. SimpleItemHolder inflates listitem_image for it and binds the
	 * title and the first image.
	 */
	public VideoItemHolder(Context context, int viewType, int bottomType, BaseListAdapter adapter) {
		super(context, viewType, bottomType, adapter, R.layout.listitem_image);
	}
}
