/*
 * Row holder for plain text items. SimpleItemHolder inflates listitem_text for it and binds the
 * title.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 纯文字行 (类型码 1, 及没有专门行的类型).
 */
public final class TextItemHolder extends SimpleItemHolder {

	public TextItemHolder(Context context, int viewType, int bottomType, BaseListAdapter adapter) {
		super(context, viewType, bottomType, adapter, R.layout.listitem_text);
	}
}
