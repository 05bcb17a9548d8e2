/*
 * Callback that receives the web view's new and previous horizontal and vertical scroll offsets.
 */
package com.veldania.souyue.ui.webview;

/**
 * 网页滚动: 新旧的横纵滚动位置.
 */
public interface ScrollListener {

	void scrollChanged(int l, int t, int oldl, int oldt);
}
