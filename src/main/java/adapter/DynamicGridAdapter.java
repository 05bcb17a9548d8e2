/*
 * Adapts a caller-shared list of AGridDynamic to ItemDynamicCircle cells. removeItem and
 * insertItem change that same list in place, so a drag can take an item out at one index and put
 * it in at another. Neither call notifies the grid, so the caller must refresh it afterwards.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldania.souyue.R;
import com.veldania.souyue.module.AGridDynamic;
import com.veldania.souyue.view.ItemDynamicCircle;

import java.util.List;

/**
 * 订阅宫格的数据: 每项一格 ItemDynamicCircle; 拖动排序时取出、插入.
 */
public class DynamicGridAdapter extends BaseAdapter {

	private final Context context;
	private final List<AGridDynamic> items;

	public DynamicGridAdapter(Context context, List<AGridDynamic> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public AGridDynamic getItemAt(int position) {
		return items.get(position);
	}

	/** 取出 position 处的项, 其后的项前移 */
	public AGridDynamic removeItem(int position) {
		// In [A,B,C], removeItem(0) returns A and leaves [B,C]; insertItem(2, A) then gives
		// [B,C,A].
		return items.remove(position);
	}

	/** 把 item 放到 position, 其后的项后移 */
	public void insertItem(int position, AGridDynamic item) {
		items.add(position, item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes the grid only recycles views that this adapter created.
		ItemDynamicCircle view = (ItemDynamicCircle) convertView;
		if (view == null) {
			// Inflating against the parent with attachToRoot false keeps the XML layout params
			// without adding the view to the grid.
			view = (ItemDynamicCircle) LayoutInflater.from(context).inflate(R.layout.item_dynamic_circle, parent, false);
		}
		view.bind(items.get(position));
		return view;
	}
}
