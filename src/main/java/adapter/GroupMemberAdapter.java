/*
 * Lists group members in a SwipeListView. Each row's content takes the list's full width, and the
 * delete button of rightViewWidth sits beside it for the swipe to reveal. setDeleteEnabled
 * switches swiping and the button together. Pressing delete sends a GROUP_REMOVE request for that
 * member through ChatService, drops the member from the shared list, closes the open row and
 * refreshes. When the host is IMGroupMebersActivity, it also updates the title with the new count.
 * The nested GiftViewClickListener is not about members; GiftPagerAdapter implements it.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tuita.sdk.TuitaIMManager;
import com.tuita.sdk.im.db.module.GroupMembers;
import com.veldania.souyue.R;
import com.veldania.souyue.im.ac.IMGroupMebersActivity;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.im.view.SwipeListView;
import com.veldania.souyue.utils.UserManager;

import java.util.List;
import java.util.Vector;

/**
 * 群成员列表. When deleting is enabled (the group owner),
 * a row swiped left shows 删除, which removes that member from the group; the owner's own row has
 * no delete button.
 */
public class GroupMemberAdapter extends BaseAdapter {

	private final List<GroupMembers> members;
	private final Activity activity;
	private final int rightViewWidth;
	private final SwipeListView listView;
	private final Long groupId;
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head)
			.showImageOnFail(R.drawable.default_head).cacheInMemory(true).build();
	private boolean deleteEnabled;

	public GroupMemberAdapter(List<GroupMembers> members, Activity activity, int rightViewWidth,
			SwipeListView listView, Long groupId) {
		this.members = members;
		this.activity = activity;
		this.rightViewWidth = rightViewWidth;
		this.listView = listView;
		this.groupId = groupId;
	}

	/** 是否可以滑动删除成员 */
	public void setDeleteEnabled(boolean enabled) {
		deleteEnabled = enabled;
		// Swiping is toggled on the list along with the button, and notifyDataSetChanged applies
		// the new visibility to rows already on screen.
		listView.setSwipeEnabled(enabled);
		notifyDataSetChanged();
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
		// The member id is used as the item id, not the position.
		return members.get(position).getMember_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.im_group_member_item, parent, false);
		}
		// Before the first layout the parent's width is 0, so the screen width is used instead.
		int width = parent.getWidth() > 0 ? parent.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
		View content = convertView.findViewById(R.id.ll_content);
		content.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		GroupMembers member = members.get(position);
		ImageLoader.getInstance().displayImage(member.getMember_avatar(),
				(ImageView) convertView.findViewById(R.id.iv_avatar), options);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(member.getNick_name());
		TextView delete = (TextView) convertView.findViewById(R.id.btn_delete);
		delete.setLayoutParams(new LinearLayout.LayoutParams(rightViewWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		// The current user's id string is compared with the member id turned into a string; a
		// match hides the delete button on that user's own row.
		boolean self = UserManager.getInstance().getUserId().equals(String.valueOf(member.getMember_id()));
		delete.setVisibility(deleteEnabled && !self ? View.VISIBLE : View.GONE);
		// A new listener on each bind ties the button to this row's member, not its position.
		// Removal therefore targets the shown member even after the list has shifted.
		delete.setOnClickListener(new DeleteListener(member));
		return convertView;
	}

	/** 礼物面板里点了一个礼物 (LiveGiftMarketItemView 的点击回调) */
	public interface GiftViewClickListener {
		void onGiftViewClick(com.veldania.souyue.live.model.GiftInfo gift);
	}

	private final class DeleteListener implements View.OnClickListener {

		private final GroupMembers member;

		DeleteListener(GroupMembers member) {
			this.member = member;
		}

		@Override
		public void onClick(View v) {
			// sendGroupRequest takes a Vector of ids; here it holds only this one member.
			Vector<Long> ids = new Vector<Long>();
			ids.add(member.getMember_id());
			ChatService.getInstance().sendGroupRequest(TuitaIMManager.GROUP_REMOVE, String.valueOf(groupId),
					UserManager.getInstance().getUserId(), 1, ids, "");
			// The member is removed locally right after the request is sent, without waiting for a
			// reply.
			members.remove(member);
			listView.closeOpenRow();
			notifyDataSetChanged();
			if (activity instanceof IMGroupMebersActivity) {
				((IMGroupMebersActivity) activity).resetTitle(members.size());
			}
		}
	}
}
