/*
 * Bottom bar that shows only the like and comment buttons next to the source; the other four
 * actions stay hidden.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 评论底栏: 来源、赞与评论 (CommentDialog).
 */
public class CommentBottomViewHolder extends BottomViewHolderBase {

	public CommentBottomViewHolder(Context context, int bottomType, BaseListAdapter adapter) {
		super(context, bottomType, adapter, R.id.bottom_up, R.id.bottom_comment);
	}
}
