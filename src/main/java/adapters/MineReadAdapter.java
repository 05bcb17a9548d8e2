/*
 * Lists the given category entries, inflating a row layout only when no view is recycled and
 * setting its title on every bind. The list is held by reference and must be non-null, since
 * getCount reads its size.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.ydypt.module.MineBean;

import java.util.List;

/**
 * 我的阅读的分类列表: 每行显示分类名称.
 */
public class MineReadAdapter extends BaseAdapter {

	private final Context context;
	private final List<MineBean.MineInfo> list;

	public MineReadAdapter(Context context, List<MineBean.MineInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent for its layout params but not attached, because the list
			// view adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.mine_read_item, parent, false);
		}
		// The title view is looked up on every bind, for new and recycled rows alike.
		TextView title = (TextView) convertView.findViewById(R.id.mine_listview_item_txtTitle);
		title.setText(list.get(position).getTitle());
		return convertView;
	}
}
