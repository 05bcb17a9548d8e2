/*
 * Backs a list view with the given members, drawing each as a plain TextView that reads "@" plus
 * the nickname. The list is held by reference and read on every call, so the count and rows follow
 * the caller's list.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.circle.model.CircleMemberItem;

import java.util.List;

/**
 * 发帖页 @ 的成员, 一行横排: 每人显示 "@昵称".
 */
public class MemberListAdapter extends BaseAdapter {

	private final Context context;
	private final List<CircleMemberItem> members;

	public MemberListAdapter(Context context, List<CircleMemberItem> members) {
		this.context = context;
		this.members = members;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView; anything else is replaced by a new
		// one, so no other view type is ever cast.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText("@" + members.get(position).getNickname());
		return view;
	}
}
