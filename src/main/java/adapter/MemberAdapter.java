/*
 * Keeps the live room's audience avatars in an internal list for a horizontal RecyclerView, keyed
 * by userId. Each add method skips null entries and ids already present, found by a linear indexOf
 * scan. Single joins and batches of new joins go to the front, and later pages of the audience
 * list go to the end. getLastUserId supplies the id for fetching the next page. A tapped avatar is
 * passed, with its view, to the optional OnMemberClickListener.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.uil.DisplayOptionsUtils;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.MemberInfo;

import java.util.ArrayList;

/**
 * 直播间顶部的观众头像 (横向列表), 同一用户 id 只出现一次; 新进来的排在最前.
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.Holder> {

	private final Context context;
	private final ArrayList<MemberInfo> members = new ArrayList<MemberInfo>();
	private OnMemberClickListener listener;

	public MemberAdapter(Context context) {
		this.context = context;
	}

	public void setOnMemberClickListener(OnMemberClickListener listener) {
		this.listener = listener;
	}

	/** 放在最前; 已在列表里时返回 false */
	public boolean addMember(MemberInfo member) {
		// The duplicate check comes before the insert, so a user who joins again keeps the old
		// slot and the method returns false.
		if (member == null || indexOf(member.getUserId()) >= 0) {
			return false;
		}
		members.add(0, member);
		notifyDataSetChanged();
		return true;
	}

	/** 观众列表的下一页, 接在后面 */
	public void addMembers(ArrayList<MemberInfo> page) {
		for (MemberInfo member : page) {
			if (member != null && indexOf(member.getUserId()) < 0) {
				members.add(member);
			}
		}
		notifyDataSetChanged();
	}

	/** 新进来的一批观众, 放在最前 */
	public void addNewMembers(ArrayList<MemberInfo> joined) {
		for (MemberInfo member : joined) {
			if (member != null && indexOf(member.getUserId()) < 0) {
				// Each member is inserted at index 0 in turn, so a batch [A,B] ends up as B, A,
				// followed by the earlier members.
				members.add(0, member);
			}
		}
		notifyDataSetChanged();
	}

	public void removeMember(MemberInfo member) {
		// Matching is by userId, so a different MemberInfo object for the same user removes that
		// user's entry.
		int index = indexOf(member.getUserId());
		if (index >= 0) {
			members.remove(index);
			notifyDataSetChanged();
		}
	}

	/** 观众列表翻页用的最后一个用户 id; 没有观众时为 "" */
	public String getLastUserId() {
		return members.isEmpty() ? "" : members.get(members.size() - 1).getUserId();
	}

	private int indexOf(String userId) {
		for (int i = 0; i < members.size(); i++) {
			// Entries with a null userId never match, so indexOf(null) returns -1 and members
			// without an id can be added more than once.
			if (members.get(i).getUserId() != null && members.get(i).getUserId().equals(userId)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getItemCount() {
		return members.size();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with no parent means the layout params on the item layout's root are not
		// applied.
		return new Holder(View.inflate(context, R.layout.live_item_member, null));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final MemberInfo member = members.get(position);
		holder.avatar.a(member.getUserImage(), DisplayOptionsUtils.getDisplayOptions(context, R.drawable.live_default_head));
		// The listener captures the member, not the position, and reads the listener field at
		// click time.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onMemberClick(v, member);
				}
			}
		});
	}

	/** 一个头像 */
	static final class Holder extends RecyclerView.ViewHolder {
		final ZSImageView avatar;

		Holder(View itemView) {
			super(itemView);
			avatar = (ZSImageView) itemView.findViewById(R.id.iv_member_avatar);
		}
	}

	/** 点了一个观众的头像 */
	public interface OnMemberClickListener {
		void onMemberClick(View view, MemberInfo member);
	}
}
