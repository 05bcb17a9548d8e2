/*
 * Lists a chat group's members and lets the user open the add-member screen. The group, its
 * members and the current user's own member record are reloaded from the ChatService singleton on
 * every resume, so the list is fresh on each return to this screen. The add button matches local
 * contacts against the loaded members and passes that selection, the group and the count limits to
 * AddGroupMemberActivity.
 */
package com.veldania.souyue.im.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.GroupMembers;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.im.view.SwipeListView;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import adapter.GroupMemberAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IMGroupMebersActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Key under which invoke stores the group id; onCreate reads it back with 0 as the default
	 * when the extra is absent.
	 */
	public static final String EXTRA_GROUPID = "EXTRA_GROUPID";
	public static void invoke(Context ctx, long groupId)
	{
		Intent intent = new Intent(ctx, IMGroupMebersActivity.class);
		intent.putExtra(EXTRA_GROUPID, groupId);
		ctx.startActivity(intent);
	}

	public ChatService service = ChatService.getInstance();

	private Group group;
	private ArrayList<GroupMembers> members = new ArrayList<GroupMembers>();
	private SwipeListView listView;
	private TextView titleName;
	private GroupMemberAdapter memberAdapter;
	private TextView saveButton;
	/**
	 * Filled once in onCreate and used for every service lookup in onResume.
	 */
	private Long groupId;
	private GroupMembers selfMember;

	@Override
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.grouplist);
		View back = findViewById(R.id.btn_back);
		if (back != null)
		{
			back.setOnClickListener(this);
		}
		titleName = (TextView) findViewById(R.id.title_name);
		
		setTitleBarBackground(R.id.rl_layout);
		ThemeViewUtils.setTitleTextColor(titleName);
		listView = (SwipeListView) findViewById(R.id.listView);

		saveButton = (TextView) findViewById(R.id.save);
		saveButton.setText("添加");
		saveButton.setOnClickListener(this);

		groupId = getIntent().getLongExtra(EXTRA_GROUPID, 0);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		group = service.getGroup(groupId);

		// Clearing before addAll keeps repeated resumes from appending the same members twice to
		// the list the adapter shows.
		members.clear();
		members.addAll(service.getGroupMembers(groupId));
		// The user id is held as a string and is parsed to a Long for the member lookup.
		selfMember = service.getGroupMember(groupId, Long.valueOf(UserManager.getInstance().getUserId()));

		// A new adapter is built on each resume over the same members list, with the swipe view's
		// right-side width passed in.
		memberAdapter = new GroupMemberAdapter(members, this, listView.getRightViewWidth(), listView, groupId);
		this.listView.setAdapter(memberAdapter);
		memberAdapter.notifyDataSetChanged();

		titleName.setText("群成员(" + members.size() + ")");
		// Delete starts off on every resume and swipe stays off; delete is turned back on only for
		// the group owner.
		memberAdapter.setDeleteEnabled(false);
		listView.setSwipeEnabled(false);

		// only the group owner may remove members
		if (UserManager.getInstance().getUserId() != null && group != null)
		{
			// The owner id is turned into a string so it can be compared with the string user id,
			// e.g. owner 42 gives "42".
			if (UserManager.getInstance().getUserId().equals(group.getOwner_id() + ""))
			{
				memberAdapter.setDeleteEnabled(true);
			}
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
		{
			finish();
			break;
		}
		case R.id.save:
		{
			List<GroupMembers> d = members;
			// Cleared first so repeated taps rebuild the selection rather than add to it.
			selectedContacts.clear();
			contacts = ChatService.getInstance().getContacts();
			for (int i = 0; i < d.size(); i++)
			{
				for (int j = 0; j < contacts.size(); j++)
				{

					// Nested scan: each contact whose chat id equals a member's id is collected,
					// costing members times contacts comparisons.
					if (contacts.get(j).getChat_id() == d.get(i).getMember_id())
					{
						selectedContacts.add(contacts.get(j));
					}
				}
			}

			// Without a loaded group nothing is launched.
			if (group == null)
			{
				break;
			}
			Intent intent = new Intent(context, AddGroupMemberActivity.class);
			intent.putExtra("contact", (Serializable) selectedContacts);
			intent.putExtra("group", group);
			intent.putExtra("member", selfMember);
			intent.putExtra("count", members.size());
			// The current size and the group's maximum go along so the add screen can work out how
			// many more may join.
			intent.putExtra("maxCount", group.getMax_numbers());
			context.startActivity(intent);

			break;

		}
		default:
		{
		}
		}
	}

	private List<Contact> selectedContacts = new ArrayList<Contact>();
	private List<Contact> contacts;

	/**
	 * Sets the title in the same format as onResume, but with a count supplied by the caller.
	 */
	public void resetTitle(int count)
	{
		titleName.setText("群成员(" + count + ")");
	}

}
