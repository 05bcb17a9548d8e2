/*
 * Vertical LinearLayout that reports every measure pass to an optional listener set with
 * setListener.
 */
package com.veldania.souyue.circle.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veldania.souyue.ui.webview.JsBridgeListener;

/**
 * 两屏视图 (PairScrollView) 的第二屏: 评论列表所在的竖直容器; 重新测量时告诉监听者.
 */
public class CPairSecondListView extends LinearLayout {

	private JsBridgeListener listener;

	public CPairSecondListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setListener(JsBridgeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The listener receives the raw measure specs passed in, not the measured size, and only
		// after the parent's measure finishes; with no listener set, nothing is reported.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (listener != null) {
			listener.measureChanged(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
