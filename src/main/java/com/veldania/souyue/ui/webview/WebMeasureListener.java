package com.veldania.souyue.ui.webview;

/**
 * 首页宫格网页重新测量了大小 (即 {@link JsBridgeListener}, 由 CBaseWebView.setListener 设置).
 */
public interface WebMeasureListener extends JsBridgeListener {
}
