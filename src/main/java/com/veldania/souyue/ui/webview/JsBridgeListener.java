/*
 * Callback that receives the web view's new width and height MeasureSpec values.
 */
package com.veldania.souyue.ui.webview;

/**
 * 网页视图重新测量了大小 (宽、高的 MeasureSpec).
 */
public interface JsBridgeListener {

	void measureChanged(int widthSpec, int heightSpec);
}
