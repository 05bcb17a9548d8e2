/*
 * Backs the meeting-chat ListView with an ArrayList of ChatMeetEntity that the caller owns and may
 * swap through setData. Each row shows the sender's head image, the name and the message. Roles 1
 * and 4 get the host-role label in front of the name. Taps on the head image go by row position to
 * the optional ItemClickListener.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.uil.DisplayOptionsUtils;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.ChatMeetEntity;

import java.util.ArrayList;

/**
 * 会议直播留言列表: 头像、昵称 (主播 / 嘉宾带角色标签) 和留言; 点头像交给 ItemClickListener.
 */
public class ChatAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<ChatMeetEntity> items;
	private ItemClickListener itemClickListener;

	public ChatAdapter(Context context, ArrayList<ChatMeetEntity> items) {
		this.context = context;
		this.items = items;
	}

	/** 换成另一张表 (全部 / 只看主播) */
	public void setData(ArrayList<ChatMeetEntity> items) {
		// This only replaces the reference; the caller must call notifyDataSetChanged for the list
		// to redraw.
		this.items = items;
	}

	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so every field below is rewritten on each call;
		// otherwise a row would still show an earlier message.
		View row = convertView != null ? convertView : View.inflate(context, R.layout.live_item_meet_chat, null);
		ChatMeetEntity entity = items.get(position);
		ZSImageView head = (ZSImageView) row.findViewById(R.id.iv_meet_chat_head);
		head.a(entity.getHeadIcon(), DisplayOptionsUtils.getDisplayOptions(context, R.drawable.live_default_head));
		// A new listener is set on every bind and captures this row's position. The listener field
		// is read at click time, so a listener set later still takes effect.
		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position);
				}
			}
		});
		String name = entity.getSenderName();
		// For sender "abc" with role 4, the row shows the role label, a space, then "abc". Any
		// other role shows the bare name.
		if (entity.getRole() == 1 || entity.getRole() == 4) {
			name = context.getString(R.string.live_meet_chat_role_host) + " " + name;
		}
		((TextView) row.findViewById(R.id.tv_meet_chat_name)).setText(name);
		((TextView) row.findViewById(R.id.tv_meet_chat_content)).setText(entity.getContext());
		return row;
	}

	/** 点了第 position 行的头像 */
	public interface ItemClickListener {
		void onItemClick(int position);
	}
}
