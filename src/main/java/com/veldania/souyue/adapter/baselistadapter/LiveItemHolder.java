package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 直播行 (类型码 63): 封面与标题.
 */
public final class LiveItemHolder extends SimpleItemHolder {

	/**
	 * Row holder for live items. SimpleItemHolder inflates listitem_image for it and binds the
	 * title and the first image.
	 */
	public LiveItemHolder(Context context, int viewType, int bottomType, BaseListAdapter adapter) {
		super(context, viewType, bottomType, adapter, R.layout.listitem_image);
	}
}
