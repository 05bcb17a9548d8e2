/*
 * Contract for a row's bottom bar: build its view, bind it to a list position, recycle it, and
 * receive the ListManager that handles its actions.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.view.View;

/**
 * 列表行的底栏 (来源、赞、踩、评论、收藏、分享、不感兴趣), 动作交给 ListManager.
 */
public interface BottomViewHolder {

	View getView();

	void bindData(int position);

	void recycle();

	void setListManager(ListManager manager);
}
