/*
 * View side of a circle tab's post list, driven by a presenter: loading, content and error states,
 * plus the adapter, header progress and collapsing layout.
 */
package com.veldania.souyue.activeshow.view;

import android.view.View;

import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter2;

/**
 * 圈子一个 tab 的帖子列表页 (ListPresenter 驱动的视图).
 */
public interface CommunityContentView {

	void showLoading();

	void showContent();

	/** 没有数据时按网络状态显示无数据或出错 */
	void checkNetwork();

	/** 一次加载结束后更新列表的状态 */
	void refreshStatus();

	BaseListAdapter2 getAdapter();

	/** 头部的刷新进度 */
	View getProgressBar();

	DragTopLayout getDragTopLayout();
}
