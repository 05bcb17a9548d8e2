/*
 * A ListView subclass that only forwards the XML inflation constructor and adds no behavior of its
 * own.
 */
package com.veldania.souyue.activeshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 社群 tab 的内容列表 (头部为轮播图与社群面板).
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
