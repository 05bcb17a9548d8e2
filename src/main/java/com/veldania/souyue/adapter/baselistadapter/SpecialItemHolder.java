/*
 * Row holder for special items. SimpleItemHolder inflates listitem_text for it and binds the
 * title.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 专题行 (类型码 90).
 */
public final class SpecialItemHolder extends SimpleItemHolder {

	public SpecialItemHolder(Context context, int viewType, int bottomType, BaseListAdapter adapter) {
		super(context, viewType, bottomType, adapter, R.layout.listitem_text);
	}
}
