/*
 * Centered grey text header showing the last refresh time.
 */
package com.veldania.souyue.activeshow.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 下拉刷新的头部: 显示上次刷新的时间.
 */
public class EasyRefreshHeaderView extends TextView {

	public EasyRefreshHeaderView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(0xFF999999);
	}

	public void setRefreshTime(String time) {
		// The caller supplies the time already formatted; it is shown after a fixed prefix.
		setText("上次刷新: " + time);
	}
}
