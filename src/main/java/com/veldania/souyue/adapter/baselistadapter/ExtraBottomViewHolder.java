/*
 * Bottom bar holder that passes BottomViewHolderBase its bar type, its adapter and three view ids:
 * comment, share and dislike.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 扩展底栏: 来源、评论、分享与不感兴趣.
 */
public class ExtraBottomViewHolder extends BottomViewHolderBase {

	public ExtraBottomViewHolder(Context context, int bottomType, BaseListAdapter adapter) {
		super(context, bottomType, adapter, R.id.bottom_comment, R.id.bottom_share, R.id.bottom_dislike);
	}
}
