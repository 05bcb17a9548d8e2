package com.veldania.souyue.activity;

import com.veldania.souyue.fragment.SRPFragment;

/**
 * 分页列表与所在页面之间的回调: 到底、加载更多、提示、滚到顶端的监听.
 */
public interface LoadMoreListener {

	void onPageEnd();

	void loadDataMore(long start, String type);

	void showToast(int resId);

	void setTopListener(SRPFragment.OnAttachTopListener listener);
}
