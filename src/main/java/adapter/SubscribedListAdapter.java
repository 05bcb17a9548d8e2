/*
 * Shows subscribed items as padded TextViews holding each title, and a delete-mode flag switches
 * every row's background and appends " ×". updateItem and setDeleteMode both change state that the
 * rows read, then call notifyDataSetChanged so visible rows are redrawn. The list is held by
 * reference, so replacing an entry writes into the caller's list.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.SuberedItemInfo;

import java.util.List;

/**
 * 订阅栏目的列表 (或格子): 每项显示标题; 删除模式下标题后带 "×".
 */
public class SubscribedListAdapter extends BaseAdapter {

	private final Context context;
	private final List<SuberedItemInfo> items;
	private boolean deleteMode;

	public SubscribedListAdapter(Context context, List<SuberedItemInfo> items) {
		this.context = context;
		this.items = items;
	}

	/** 换掉 srpId 相同的一项 */
	public void updateItem(SuberedItemInfo item) {
		for (int i = 0; i < items.size(); i++) {
			String srpId = items.get(i).getSrpId();
			// Entries whose srpId is null never match. Every entry with an equal srpId is
			// replaced, not just the first, and nothing is added when none match.
			if (srpId != null && srpId.equals(item.getSrpId())) {
				items.set(i, item);
			}
		}
		notifyDataSetChanged();
	}

	/** 删除模式: 每项带删除标记 */
	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the view asks for no items.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// 12 dp converted to pixels, e.g. 36 px at density 3.0. Padding, colour and background are
		// set on every call so that they also hold for reused views.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setTextColor(context.getResources().getColor(R.color.gpub_item_text));
		view.setBackgroundResource(deleteMode ? R.drawable.gpub_item_delete : R.drawable.gpub_item_normal);
		view.setText(items.get(position).getTitle() + (deleteMode ? " ×" : ""));
		return view;
	}
}
