/*
 * Scrollable horizontal row of category labels, backed by a parallel list of category beans. Each
 * label's click handler holds its index, highlights that label and reports the matching bean.
 * setCategoryList rebuilds the row and reapplies the remembered position, which clear does not
 * reset.
 */
package com.veldania.souyue.live.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.live.model.LiveValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 价值榜的分类条: 横向一排分类名, 选中的一项高亮, 点击通知 OnCategorySelectListener.
 */
public class LiveScrollCateLayout extends HorizontalScrollView {

	/** 选中分类 */
	public interface OnCategorySelectListener {
		void onCategorySelected(int position, LiveValueBean.LiveCategroyListBean bean);
	}

	private final LinearLayout row;
	private final List<LiveValueBean.LiveCategroyListBean> categories = new ArrayList<LiveValueBean.LiveCategroyListBean>();
	private OnCategorySelectListener listener;
	private int current;

	public LiveScrollCateLayout(Activity activity) {
		super(activity);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	public void setOnCategorySelectListener(OnCategorySelectListener listener) {
		this.listener = listener;
	}

	public void setCategoryList(List<LiveValueBean.LiveCategroyListBean> list) {
		// clear empties both the bean list and the labels, keeping bean and label indexes aligned.
		clear();
		categories.addAll(list);
		// 12 dp converted by hand: at density 2 the sides get 24 px and the top and bottom 12 px.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < list.size(); i++) {
			TextView item = new TextView(getContext());
			item.setText(list.get(i).getCategoryName());
			item.setGravity(Gravity.CENTER);
			item.setPadding(pad, pad / 2, pad, pad / 2);
			item.setOnClickListener(new ItemClick(i));
			row.addView(item);
		}
		// The old position survives a reload; if the new list is shorter, no label is highlighted.
		setCurrentPosition(current);
	}

	/** 高亮第 position 项 */
	public void setCurrentPosition(int position) {
		current = position;
		for (int i = 0; i < row.getChildCount(); i++) {
			TextView item = (TextView) row.getChildAt(i);
			// Selection is shown by colour only: white on blue for the chosen label, and dark grey
			// on transparent for the others.
			item.setSelected(i == position);
			item.setTextColor(i == position ? 0xFFFFFFFF : 0xFF333333);
			item.setBackgroundColor(i == position ? 0xFF4A90E2 : 0x00000000);
		}
	}

	public void clear() {
		categories.clear();
		row.removeAllViews();
	}

	/** 一项的点击 */
	class ItemClick implements View.OnClickListener {
		private final int position;

		ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			setCurrentPosition(position);
			if (listener != null) {
				listener.onCategorySelected(position, categories.get(position));
			}
		}
	}
}
