/*
 * Only forces vertical orientation in the XML-inflation constructor; it adds nothing else to
 * LinearLayout.
 */
package com.veldania.souyue.circle.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 两屏视图的第一屏: 放首页宫格网页的竖直容器.
 */
public class CPairFirstListView extends LinearLayout {

	public CPairFirstListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
