/*
 * Bottom bar holder that passes BottomViewHolderBase its bar type, its adapter and one view id:
 * share.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 专题底栏: 来源与分享.
 */
public class SpecialBottomViewHolder extends BottomViewHolderBase {

	public SpecialBottomViewHolder(Context context, int bottomType, BaseListAdapter adapter) {
		super(context, bottomType, adapter, R.id.bottom_share);
	}
}
