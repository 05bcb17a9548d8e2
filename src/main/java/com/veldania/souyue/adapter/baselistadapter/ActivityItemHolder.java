/*
 * Row holder that reuses SimpleItemHolder with the plain text layout listitem_text, passing the
 * view and bottom types through unchanged.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 活动行 (类型码 70).
 */
public final class ActivityItemHolder extends SimpleItemHolder {

	public ActivityItemHolder(Context context, int viewType, int bottomType, BaseListAdapter adapter) {
		super(context, viewType, bottomType, adapter, R.layout.listitem_text);
	}
}
