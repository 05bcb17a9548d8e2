/*
 * Bottom bar holder that passes BottomViewHolderBase its bar type, its adapter and two view ids:
 * comment and dislike.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 默认底栏: 来源、评论数与不感兴趣.
 */
public class DefaultBottomViewHolder extends BottomViewHolderBase {

	public DefaultBottomViewHolder(Context context, int bottomType, BaseListAdapter adapter) {
		super(context, bottomType, adapter, R.id.bottom_comment, R.id.bottom_dislike);
	}
}
