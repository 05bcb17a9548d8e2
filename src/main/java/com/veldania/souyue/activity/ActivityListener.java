/*
 * Callbacks a list screen uses to reach its host. loadDataMore carries a page number and a
 * creation-time string, and showToast takes a string resource id.
 */
package com.veldania.souyue.activity;

import com.veldania.souyue.fragment.SRPFragment;

/**
 * 列表页与所在页面之间的回调: 重试、加载更多、提示、滚到顶端的监听.
 */
public interface ActivityListener {

	void onRetry();

	void loadDataMore(long pagenum, String createTime);

	void showToast(int msgResId);

	void setOnAttachTopListener(SRPFragment.OnAttachTopListener listener);
}
