/*
 * A GridView that appends caller-supplied footer views after the adapter's items, one cell each.
 * setAdapter wraps the given adapter in FooterAdapter only when footers exist, so footers must be
 * added first. FooterAdapter forwards data changes from the wrapped adapter and serves footer
 * views for positions past its count. Edit mode turns off long-click on the grid.
 */
package com.veldania.souyue.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加尾部视图的 GridView: 尾部视图排在数据项之后, 各占一格.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * Footer views in the order they were added. FooterAdapter reads this list on every call, so
	 * footers added after a wrapped adapter was set still show once the adapter refreshes.
	 */
	final List<View> footerViews = new ArrayList<View>();
	boolean editMode;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 在 setAdapter 之前调用; data 与 isSelectable 同 ListView.addFooterView */
	public void addFooterView(View v, Object data, boolean isSelectable) {
		footerViews.add(v);
	}

	/** 编辑 (拖动排序) 时列表项不响应长按 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		setLongClickable(!editMode);
	}

	/** 滚动位置, 拖动到边缘时据此判断能否继续滚动 */
	@Override
	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	@Override
	public int computeVerticalScrollExtent() {
		return super.computeVerticalScrollExtent();
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The adapter stays unwrapped when there are no footers or it is null; each call makes a
		// new wrapper.
		super.setAdapter(footerViews.isEmpty() || adapter == null ? adapter : new FooterAdapter(adapter));
	}

	/** 数据项之后接尾部视图; 数据变化时随之通知 */
	final class FooterAdapter extends BaseAdapter {

		final ListAdapter inner;

		FooterAdapter(ListAdapter inner) {
			this.inner = inner;
			// Relays the inner adapter's change and invalidation notices, so the grid redraws when
			// the data changes.
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			// For example, 7 items and 2 footers give 9 cells, with the footers at positions 7 and
			// 8.
			return inner.getCount() + footerViews.size();
		}

		@Override
		public Object getItem(int position) {
			// Footer positions have no item (null) and use id -1.
			return position < inner.getCount() ? inner.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < inner.getCount() ? inner.getItemId(position) : -1;
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Footers use the header/footer type, which is negative. The grid's recycler does not
			// reuse negative types, so getViewTypeCount needs no extra type.
			return position < inner.getCount() ? inner.getItemViewType(position) : ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < inner.getCount()) {
				return inner.getView(position, convertView, parent);
			}
			// The footer index is the position minus the item count. The same View instance is
			// returned each time, and convertView is ignored.
			return footerViews.get(position - inner.getCount());
		}
	}
}
