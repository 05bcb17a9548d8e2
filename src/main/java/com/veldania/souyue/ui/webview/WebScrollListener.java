package com.veldania.souyue.ui.webview;

/**
 * 首页宫格网页的滚动 (即 {@link ScrollListener}, 由 CBaseWebView.setListener 设置).
 */
public interface WebScrollListener extends ScrollListener {
}
