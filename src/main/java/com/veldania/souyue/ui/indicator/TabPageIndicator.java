/*
 * Shows a horizontally scrollable row of text tabs, rebuilt by setTabs, with tab 0 drawn blue and
 * selected. Each tab gets its own TabClick holding its index. A click on any tab, tab 0 included,
 * is reported as onTabReselected with that index.
 */
package com.veldania.souyue.ui.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 一行可横向滚动的频道标签. 详情页只有一页, 没有翻页: 第 0 个标签是当前页 (选中),
 * 点任一标签都以 onTabReselected 报给监听者, 由它决定去哪里.
 */
public class TabPageIndicator extends HorizontalScrollView {

	/** 点了第 position 个标签 */
	public interface OnTabReselectedListener {
		void onTabReselected(int position);
	}

	private final LinearLayout tabs;
	private OnTabReselectedListener listener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		// This LinearLayout is the single child a HorizontalScrollView allows; every tab is added
		// to it.
		addView(tabs);
	}

	public void setOnTabReselectedListener(OnTabReselectedListener listener) {
		this.listener = listener;
	}

	/** 换上这些标签, 第 0 个选中 */
	public void setTabs(List<String> titles) {
		// The old tabs are removed first, so an empty list leaves no tabs at all.
		tabs.removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			// These padding values are raw pixels and are not scaled by density.
			tab.setPadding(32, 16, 32, 16);
			tab.setTextColor(i == 0 ? 0xFF2B7BD6 : Color.DKGRAY);
			tab.setSelected(i == 0);
			tab.setOnClickListener(new TabClick(i));
			tabs.addView(tab);
		}
	}

	private final class TabClick implements OnClickListener {

		private final int position;

		TabClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onTabReselected(position);
			}
		}
	}
}
