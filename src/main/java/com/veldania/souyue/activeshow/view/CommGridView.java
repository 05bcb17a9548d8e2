/*
 * Grid that always measures to its full content height.
 */
package com.veldania.souyue.activeshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 最热社群一页的网格: 按内容的全部高度测量 (放在翻页里不再滚动).
 */
public class CommGridView extends GridView {

	public CommGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size the 30-bit MeasureSpec size field holds, so
		// AT_MOST with it lets the grid take all the height its rows need.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
