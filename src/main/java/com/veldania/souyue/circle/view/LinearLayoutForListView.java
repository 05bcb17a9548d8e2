/*
 * A vertical LinearLayout that adds every row of a BaseAdapter as a direct child, with no view
 * recycling, so the whole list can sit inside a scrolling parent. A data-set observer rebuilds all
 * rows on each adapter change. Each row's click becomes an OnItemClickListener call with that
 * row's position and adapter item.
 */
package com.veldania.souyue.circle.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.veldania.souyue.activeshow.module.ThreeLineDescItem;

/**
 * 把 adapter 的各行直接放进自己 (竖排) 的列表, 用在可滚动的页面里.
 */
public class LinearLayoutForListView extends LinearLayout {

	/** 点了一行 */
	public interface OnItemClickListener {
		void onItemClick(View v, int position, ThreeLineDescItem item);
	}

	private OnItemClickListener listener;
	private BaseAdapter adapter;
	/**
	 * A single observer instance, so the same object can be unregistered when the adapter is
	 * replaced.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/** 放入 adapter 的各行; adapter 通知数据变化时重新放入 */
	public void setAdapter(BaseAdapter adapter) {
		// Unhooks the previous adapter so its changes no longer rebuild this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	private void fill() {
		// Drops all existing rows first; each fill creates every row anew with a null convertView.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View row = adapter.getView(i, null, this);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The adapter's items must be ThreeLineDescItem, or this cast throws when
						// a row is tapped while a listener is set.
						listener.onItemClick(v, position, (ThreeLineDescItem) adapter.getItem(position));
					}
				}
			});
			addView(row);
		}
	}
}
