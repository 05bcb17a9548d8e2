/*
 * Lays out every adapter item in one LinearLayout inside a horizontal scroll view, with no view
 * recycling. rebuild() removes all children and asks the adapter for fresh views whenever the
 * adapter, the click listener or the adapter's data changes.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表: shows every item of its adapter in one row, rebuilt when the adapter's data
 * changes.
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout row;
	private final DataSetObserver observer = new AdapterObserver();
	private ListAdapter adapter;
	private android.widget.AdapterView.OnItemClickListener itemClickListener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	public void setListAdapter(ListAdapter listAdapter) {
		// The observer moves from the old adapter to the new one, so only changes in the current
		// adapter trigger rebuilds.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = listAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		rebuild();
	}

	/** 点击一项时回调 (parent 为 null) */
	public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
		// Rebuilding attaches the listener to views that already exist.
		rebuild();
	}

	private void rebuild() {
		row.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// convertView is always null, so each item view is new.
			final android.view.View child = adapter.getView(i, null, row);
			if (itemClickListener != null) {
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(android.view.View v) {
						// The position also serves as the id.
						itemClickListener.onItemClick(null, child, position, position);
					}
				});
			}
			row.addView(child);
		}
	}

	private final class AdapterObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	}
}
