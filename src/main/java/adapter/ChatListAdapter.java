/*
 * Renders a live-room chat list from a caller-owned ArrayList of ChatEntity. Each row is a single
 * TextView reading "sender: message", with the sender part tinted in the theme colour.
 * notifyDataSetChanged also jumps the ListView to its last row, so new messages come into view
 * after each refresh.
 */
package adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.ChatEntity;

import java.util.ArrayList;

/**
 * 直播间聊天列表: 每行 "发送者: 内容", 发送者用主题色; 列表随新消息滚到底.
 */
public class ChatListAdapter extends BaseAdapter {

	private final Context context;
	private final ListView listView;
	private final ArrayList<ChatEntity> items;

	public ChatListAdapter(Context context, ListView listView, ArrayList<ChatEntity> items) {
		this.context = context;
		this.listView = listView;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView != null ? convertView
				: View.inflate(context, R.layout.live_item_chat, null));
		ChatEntity entity = items.get(position);
		String name = entity.getSenderName() + ": ";
		// The span runs from 0 to name.length(), which includes the ": " suffix. For sender "abc",
		// the first 5 characters are coloured.
		SpannableString text = new SpannableString(name + entity.getContext());
		text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_theme)), 0, name.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		row.setText(text);
		return row;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// This runs after super, so the list already has the new count when the last row is
		// selected.
		listView.setSelection(getCount() - 1);
	}
}
