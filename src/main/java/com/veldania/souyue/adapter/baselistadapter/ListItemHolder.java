package com.veldania.souyue.adapter.baselistadapter;

import android.view.View;

/**
 * 列表的一行: 生成行的 View, 绑定第 position 项的数据.
 */
public interface ListItemHolder {

	View getView();

	void recycle();

	/**
	 * In SimpleItemHolder the child views are found in getView, so call getView before bindData.
	 */
	void bindData(int position);

	void setListManager(ListManager manager);
}
