/*
 * Robolectric tests for group 2001's member list and the invite screen it opens. Each test signs
 * in through ImTestUser, opens the member list, clicks save to get the invite intent, and builds
 * AddGroupMemberActivity from it; tests that tick contacts first run the looper until the contacts
 * load. The tests tick contacts by clicking rows, then check the confirm label, the member count
 * in the title, and ChatService's member list. They cover a successful invite, an invite beyond
 * the maximum, closing with back, and leaving while contacts are still loading.
 */
package com.veldania.souyue.im.ac;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tuita.sdk.TuitaIMManager;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.GroupMembers;
import com.veldania.souyue.R;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.im.view.SwipeListView;

import android.os.AsyncTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMGroupMebersActivityTest {

	@Before
	public void signIn() {
		// This runs before each test, so both screens load as the same signed-in user.
		ImTestUser.signIn();
	}

	@Test
	public void inviteAddsTheContactToTheMemberList() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMGroupMebersActivity.class);
		intent.putExtra(IMGroupMebersActivity.EXTRA_GROUPID, 2001L);
		ActivityController<IMGroupMebersActivity> controller =
				Robolectric.buildActivity(IMGroupMebersActivity.class, intent).setup();
		IMGroupMebersActivity members = controller.get();
		TextView title = (TextView) members.findViewById(R.id.title_name);
		// Group 2001 starts with three members.
		assertEquals("群成员(3)", title.getText().toString());

		// 添加 → the invite screen, with the members who are contacts already ticked
		members.findViewById(R.id.save).performClick();
		Intent next = shadowOf(members).getNextStartedActivity();
		assertEquals(AddGroupMemberActivity.class.getName(), next.getComponent().getClassName());
		AddGroupMemberActivity invite = Robolectric.buildActivity(AddGroupMemberActivity.class, next).setup().get();
		SwipeListView list = (SwipeListView) invite.findViewById(R.id.example_lv_list);
		// The adapter count includes header rows, so the contacts have loaded only once the count
		// exceeds the header count. The wait is at most 100 rounds of 40 ms.
		for (int i = 0; i < 100 && list.getAdapter().getCount() <= list.getHeaderViewsCount(); i++) {
			ImTestUser.runLooper(40);
		}
		ListAdapter adapter = list.getAdapter();
		int wangwu = -1;
		// The search starts after the headers because their items are not Contacts and the cast
		// would fail.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			if ("王五".equals(((Contact) adapter.getItem(i)).getNick_name())) {
				wangwu = i;
			}
		}
		assertTrue("王五 listed", wangwu > 0);
		View row = adapter.getView(wangwu, null, list);
		list.performItemClick(row, wangwu, adapter.getItemId(wangwu));
		// The confirm label ends with the number of ticked contacts and a closing bracket, so one
		// tick reads "1)".
		assertEquals("1)", ((TextView) invite.findViewById(R.id.invite_confirm_tv)).getText().toString());

		invite.findViewById(R.id.invite_confirm_tv).performClick();
		ImTestUser.runLooper(200);
		assertTrue(invite.isFinishing());

		// back on the member list
		controller.pause().resume();
		assertEquals("群成员(4)", title.getText().toString());
		ListAdapter memberAdapter = ((SwipeListView) members.findViewById(R.id.listView)).getAdapter();
		assertEquals("王五", ((GroupMembers) memberAdapter.getItem(3)).getNick_name());
	}

	@Test
	public void inviteBeyondTheGroupMaximumIsRefused() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMGroupMebersActivity.class);
		intent.putExtra(IMGroupMebersActivity.EXTRA_GROUPID, 2001L);
		IMGroupMebersActivity members = Robolectric.buildActivity(IMGroupMebersActivity.class, intent).setup().get();
		members.findViewById(R.id.save).performClick();
		// the invite screen of a group of at most 4 (the stand-in's group takes 40): 3 members, 2 more ticked
		Intent next = shadowOf(members).getNextStartedActivity().putExtra("maxCount", 4);
		ActivityController<AddGroupMemberActivity> screen = Robolectric.buildActivity(AddGroupMemberActivity.class, next).setup();
		AddGroupMemberActivity invite = screen.get();
		SwipeListView list = (SwipeListView) invite.findViewById(R.id.example_lv_list);
		for (int i = 0; i < 100 && list.getAdapter().getCount() <= list.getHeaderViewsCount(); i++) {
			ImTestUser.runLooper(40);
		}
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			String name = ((Contact) adapter.getItem(i)).getNick_name();
			if ("王五".equals(name) || "Alice".equals(name)) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
			}
		}
		assertEquals("2)", ((TextView) invite.findViewById(R.id.invite_confirm_tv)).getText().toString());

		invite.findViewById(R.id.invite_confirm_tv).performClick();
		ImTestUser.runLooper(200);
		// The screen stays open and ChatService still holds three members, so the refused invite
		// added no one.
		assertFalse(invite.isFinishing());
		assertEquals(3, ChatService.getInstance().getGroupMembers(2001L).size());
		screen.pause().stop().destroy(); // the screen's ticks are static: they go when it does
	}

	/** The invite screen as 添加 on group 2001's member list opens it */
	private static ActivityController<AddGroupMemberActivity> inviteScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMGroupMebersActivity.class);
		intent.putExtra(IMGroupMebersActivity.EXTRA_GROUPID, 2001L);
		IMGroupMebersActivity members = Robolectric.buildActivity(IMGroupMebersActivity.class, intent).setup().get();
		members.findViewById(R.id.save).performClick();
		return Robolectric.buildActivity(AddGroupMemberActivity.class, shadowOf(members).getNextStartedActivity());
	}

	@Test
	public void backClosesTheInviteScreen() throws Exception {
		AddGroupMemberActivity invite = inviteScreen().setup().get();
		invite.onBackPressed();
		assertTrue(invite.isFinishing());
	}

	@Test
	public void leavingWhileTheContactsLoadCloses() throws Exception {
		ActivityController<AddGroupMemberActivity> screen = inviteScreen();
		AddGroupMemberActivity invite;
		// the contacts answer only after the user has tapped 返回 and the screen is gone
		synchronized (TuitaIMManager.getInstance(RuntimeEnvironment.getApplication())) {
			invite = screen.setup().get();
			invite.findViewById(R.id.im_find_friend).performClick();
			screen.pause().stop().destroy();
		}
		// The test waits for loadTask to finish, then runs one more looper round so its completion
		// callback runs against the destroyed activity. The test passes if that callback does not
		// throw and the activity reports destroyed.
		for (int i = 0; i < 100 && invite.loadTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
			ImTestUser.runLooper(40);
		}
		ImTestUser.runLooper(40);
		assertTrue(invite.isDestroyed());
	}
}
