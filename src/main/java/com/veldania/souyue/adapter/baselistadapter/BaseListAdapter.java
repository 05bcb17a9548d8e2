/*
 * Builds each row from a ListItemHolder made by the subclass and stores it in the view's tag, so a
 * recycled view goes straight to bindData. The ListManager set on the adapter is handed to each
 * new holder. setListManager must therefore be called before rows are first built if they are to
 * receive it.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表 adapter 的基类: 每行由子类的 createViewHolder 生成 (带上 ListManager), 复用时只重新绑定.
 */
public abstract class BaseListAdapter extends BaseAdapter {

	/**
	 * Given to each holder created after it is set. Holders made earlier keep the value they
	 * received.
	 */
	ListManager listManager;

	public BaseListAdapter(Context context, List objects) {
	}

	/** 第 position 项的行 */
	public abstract ListItemHolder createViewHolder(int position);

	/** 第 position 项的底栏 */
	public abstract BottomViewHolder createBottomViewHolder(int position);

	/** 行与底栏的动作交给 manager */
	public void setListManager(ListManager manager) {
		this.listManager = manager;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A convertView is reused only if its tag is a ListItemHolder and it is still VISIBLE;
		// otherwise a new holder and view are built.
		ListItemHolder holder;
		// ListManager.removeItemWithAnimation 收起的行 (INVISIBLE, 高度 0) 不再复用
		if (convertView != null && convertView.getTag() instanceof ListItemHolder && convertView.getVisibility() == View.VISIBLE) {
			holder = (ListItemHolder) convertView.getTag();
		} else {
			holder = createViewHolder(position);
			// The manager is set before getView, because a holder such as BaseListItem reads
			// listManager while it builds its view.
			holder.setListManager(listManager);
			convertView = holder.getView();
			convertView.setTag(holder);
		}
		// Binding runs for new and reused rows alike, so every bit of per-position state must be
		// set in bindData.
		holder.bindData(position);
		return convertView;
	}
}
