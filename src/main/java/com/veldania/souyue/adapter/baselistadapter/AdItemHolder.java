/*
 * Row holder that reuses SimpleItemHolder with the image layout listitem_image and passes the
 * other arguments through.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 广告行 (类型码 20).
 */
public final class AdItemHolder extends SimpleItemHolder {

	public AdItemHolder(Context context, int viewType, int bottomType, BaseListAdapter adapter) {
		super(context, viewType, bottomType, adapter, R.layout.listitem_image);
	}
}
