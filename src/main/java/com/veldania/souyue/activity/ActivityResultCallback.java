/*
 * Callbacks a paged list uses to reach its host. loadDataMore carries a start offset and a type
 * string, and showToast takes a string resource id.
 */
package com.veldania.souyue.activity;

import com.veldania.souyue.fragment.SRPFragment;

/**
 * 分页列表与所在页面之间的回调: 重试、加载更多、提示、滚到顶端的监听.
 */
public interface ActivityResultCallback {

	void onRetryClick();

	void loadDataMore(long start, String type);

	void showToast(int resId);

	void setAttachTopListener(SRPFragment.OnAttachTopListener listener);
}
