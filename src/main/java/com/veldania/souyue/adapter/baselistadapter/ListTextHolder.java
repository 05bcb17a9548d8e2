/*
 * Row holder for text-list items. SimpleItemHolder inflates listitem_text for it and fills its
 * title view through pickTitleOrDesc.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 文字列表行 (类型码 19): 没有标题时显示描述 (段子).
 */
public final class ListTextHolder extends SimpleItemHolder {

	public ListTextHolder(Context context, int viewType, int bottomType, BaseListAdapter adapter) {
		super(context, viewType, bottomType, adapter, R.layout.listitem_text);
	}
}
