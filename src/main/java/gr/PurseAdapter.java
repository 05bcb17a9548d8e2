package gr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.ydypt.module.MinePurse;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包页的列表: 每行一个充值入口.
 */
public class PurseAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<MinePurse> data = new ArrayList<MinePurse>();

	public PurseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<MinePurse> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.purse_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.purse_item_charge)).setText(data.get(position).getCharge());
		return convertView;
	}
}
