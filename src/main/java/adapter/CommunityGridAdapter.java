/*
 * Builds plain TextView cells for a grid of communities from a list fixed at construction. If that
 * list is null, the grid is empty. Each cell shows the keyword, followed by the unread count in
 * parentheses when counts are enabled and the count is positive.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.activeshow.module.CommunityBean;

import java.util.List;

/**
 * 社群网格的格子: 显示社群的关键词, 有未读互动时带上数字.
 */
public class CommunityGridAdapter extends BaseAdapter {

	private final Context context;
	private final List<CommunityBean.MyCommunityListBean> items;
	private final boolean showCount;

	/** @param showCount 是否显示未读数 */
	public CommunityGridAdapter(Context context, List<CommunityBean.MyCommunityListBean> items, boolean showCount) {
		this.context = context;
		this.items = items;
		this.showCount = showCount;
	}

	@Override
	public int getCount() {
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
		// Only a recycled TextView is reused; any other convertView is ignored and a new cell is
		// made.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// This converts 8dp to pixels; at density 2.0 it gives 16 px on each side.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		cell.setPadding(pad, pad, pad, pad);
		cell.setGravity(Gravity.CENTER);
		cell.setSingleLine(true);
		cell.setTextColor(0xFF333333);
		CommunityBean.MyCommunityListBean item = items.get(position);
		// Keyword "abc" with count 3 shows "abc (3)". A count of 0, or showCount false, shows just
		// "abc".
		cell.setText(showCount && item.getMutuallyCount() > 0
				? item.getKeyword() + " (" + item.getMutuallyCount() + ")" : item.getKeyword());
		return cell;
	}
}
