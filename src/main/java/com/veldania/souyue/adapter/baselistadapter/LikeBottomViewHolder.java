/*
 * Bottom bar holder that passes BottomViewHolderBase its bar type, its adapter and four view ids:
 * up, down, favorite and share.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * 赞踩底栏: 赞、踩、收藏与分享.
 */
public class LikeBottomViewHolder extends BottomViewHolderBase {

	public LikeBottomViewHolder(Context context, int bottomType, BaseListAdapter adapter) {
		super(context, bottomType, adapter, R.id.bottom_up, R.id.bottom_down, R.id.bottom_favorite, R.id.bottom_share);
	}
}
