/*
 * Row holder for topic items. SimpleItemHolder inflates listitem_text for it and binds the title.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 话题行 (类型码 62).
 */
public final class TopicItemHolder extends SimpleItemHolder {

	public TopicItemHolder(Context context, int viewType, int bottomType, BaseListAdapter adapter) {
		super(context, viewType, bottomType, adapter, R.layout.listitem_text);
	}
}
