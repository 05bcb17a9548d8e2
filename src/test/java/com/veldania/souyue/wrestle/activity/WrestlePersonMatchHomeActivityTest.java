/*
 * Tests the wrestling player home page, opened with playerId, userId and PERSON_HOME extras,
 * against SouyueServer's wrestle and star state. The tests cover the header and tabs, following a
 * player and then accepting the fan-group invitation and joining on the 群聊 tab, the user's own
 * short-video list with its delete, sharing before and after the profile arrives, a null
 * navigation entry, a failed profile request with retry, and an unknown player. Replies arrive off
 * the main thread, so the helpers idle the main looper and sleep 50 ms per pass, for at most 200
 * passes, about ten seconds. Several tests put the server state they change back at the end.
 */
package com.veldania.souyue.wrestle.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.module.User;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.wrestle.fragment.WrestleIMGroupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 选手主页: 头部资料与 tab; 关注后应邀加入粉丝群, 打开「群聊」tab 并加入. */
@RunWith(RobolectricTestRunner.class)
public class WrestlePersonMatchHomeActivityTest {

	@Test
	public void followPlayerThenJoinHisGroup() throws Exception {
		SouyueServer.start();
		// Signs in user 1001; the later checks look for 1001 in the server's fans and group
		// members arrays.
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\","
				+ "\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		// 如 invokePerson 所发
		Intent intent = new Intent().putExtra("playerId", "p1").putExtra("userId", "2002")
				.putExtra("pageType", WrestlePersonMatchHomeActivity.PERSON_HOME);
		WrestlePersonMatchHomeActivity home = Robolectric.buildActivity(WrestlePersonMatchHomeActivity.class, intent).setup().get();
		TextView name = (TextView) home.findViewById(R.id.tv_top);
		TextView fans = (TextView) home.findViewById(R.id.tv_bottom);
		waitFor(name, "张猛");
		assertEquals("战绩 12胜 2负", ((TextView) home.findViewById(R.id.tv_middle)).getText().toString());
		assertEquals("351", fans.getText().toString()); // 关注数 35 与粉丝数 1 (中间的字已隐去)
		CustomViewPager pager = (CustomViewPager) home.findViewById(R.id.circle_index_viewpager);
		// Three pages, with 群聊 at index 2, the page the follow flow below turns to.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("群聊", pager.getAdapter().getPageTitle(2).toString());

		// 资料到了之后页面才问选手的粉丝群; 等它答来再点关注 (先答来的关注不会问加群)
		waitForGroupQuestion(home);
		// 关注: 服务端记下粉丝, 粉丝数加一, 并问是否加入粉丝群
		home.findViewById(R.id.iv_follow).performClick();
		// "352" is the follow count 35 followed by the fan count, which is 2 after the follow.
		waitFor(fans, "352");
		// The first player in state is read as the p1 player opened here.
		JsonObject player = SouyueServer.state().getAsJsonObject("wrestle").getAsJsonArray("players").get(0).getAsJsonObject();
		assertTrue(player.getAsJsonArray("fans").contains(new JsonPrimitive(1001)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the page change requested by the dialog run before the pager is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());

		// 「群聊」tab: 加入粉丝群
		WrestleIMGroupFragment group = (WrestleIMGroupFragment) home.getCurrentFragment();
		Button join = (Button) group.getView().findViewById(R.id.wrestle_group_join);
		waitFor(join, "加入群聊");
		assertEquals("张猛粉丝群", ((TextView) group.getView().findViewById(R.id.wrestle_group_name)).getText().toString());
		join.performClick();
		// After the click the button must read "已加入", and the server's group members must now hold
		// 1001.
		waitFor(join, "已加入");
		JsonArray members = player.getAsJsonObject("group").getAsJsonArray("members");
		assertTrue(members.contains(new JsonPrimitive(1001)));
	}

	@Test
	public void ownShortVideosTwoToARowAndDeleteOne() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\","
				+ "\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		JsonArray dynamics = SouyueServer.state().getAsJsonObject("star").getAsJsonArray("dynamics");
		// A deep copy, so the end of the test can rebuild the array with its original entries
		// after the delete.
		JsonArray before = dynamics.deepCopy();
		// 自己 (1001) 是选手李锐的用户: 他的「动态」tab 是自己的短视频, 两条一行, 各可删除
		Intent intent = new Intent().putExtra("playerId", "p2").putExtra("userId", "1001")
				.putExtra("pageType", WrestlePersonMatchHomeActivity.PERSON_HOME);
		WrestlePersonMatchHomeActivity home = Robolectric.buildActivity(WrestlePersonMatchHomeActivity.class, intent).setup().get();
		ViewGroup indicator = (ViewGroup) home.findViewById(R.id.circle_index_indicator);
		// tab 在导航答来之后才建
		for (int i = 0; i < 200 && (indicator.getChildCount() == 0 || ((ViewGroup) indicator.getChildAt(0)).getChildCount() < 2); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		TextView dynamicTab = (TextView) ((ViewGroup) indicator.getChildAt(0)).getChildAt(1);
		waitFor(dynamicTab, "动态");
		dynamicTab.performClick();
		// The first row shows two videos, "擂台第一拳" on the left and "赛前热身" on the right, each with a
		// delete button because the page is the user's own.
		View row = waitForRow(home, "擂台第一拳");
		assertEquals("赛前热身", ((TextView) row.findViewById(R.id.short_vedio_right_title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.short_vedio_right_delete).getVisibility());

		// 删除左边的一条: 问过之后服务端删掉, 列表重新载入
		row.findViewById(R.id.short_vedio_left_delete).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定删除吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the left video is deleted, everything shifts by one: "赛前热身" moves to the left and
		// "冠军集训" fills the right. The server's array loses one entry, and its new first entry is
		// the old second.
		row = waitForRow(home, "赛前热身");
		assertEquals("冠军集训", ((TextView) row.findViewById(R.id.short_vedio_right_title)).getText().toString());
		assertEquals(before.size() - 1, dynamics.size());
		assertEquals(before.get(1), dynamics.get(0));
		// Clears and refills the same array object rather than replacing it, restoring its
		// original entries in order.
		while (dynamics.size() > 0) {
			dynamics.remove(0);
		}
		dynamics.addAll(before);
	}

	@Test
	public void shareBeforeProfileArrivesThenShareIt() throws Exception {
		SouyueServer.start();
		Intent intent = new Intent().putExtra("playerId", "p1").putExtra("userId", "2002")
				.putExtra("pageType", WrestlePersonMatchHomeActivity.PERSON_HOME);
		// 页面刚打开, 选手资料还没答来 (主线程还没处理回复) 就点分享
		WrestlePersonMatchHomeActivity home = Robolectric.buildActivity(WrestlePersonMatchHomeActivity.class, intent)
				.create().start().resume().get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertNull(home.playerInfo);
		home.findViewById(R.id.btn_detail_share).performClick();
		// 分享面板要是开了, 用户就点新浪微博
		if (ShadowDialog.getLatestDialog() != null) {
			shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
		}
		// Passes whether or not the first click opened a panel, as long as no latest dialog is
		// reported afterwards.
		assertNull(ShadowDialog.getLatestDialog());

		// 资料到了: 分享面板打开, 分到新浪微博
		waitFor((TextView) home.findViewById(R.id.tv_top), "张猛");
		home.findViewById(R.id.btn_detail_share).performClick();
		AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("新浪微博", panel.getListView().getAdapter().getItem(0).toString());
		// The panel's first item is 新浪微博; clicking it and then idling must close the panel.
		shadowOf(panel.getListView()).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!panel.isShowing());
	}

	@Test
	public void navWithNullEntryThenJoinGroupOpensGroupTab() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\","
				+ "\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		// 服务端的导航里有一项为 null (在「群聊」之前); 1001 还没关注张猛, 也不在他的群里
		JsonObject player = SouyueServer.state().getAsJsonObject("wrestle").getAsJsonArray("players").get(0).getAsJsonObject();
		// A deep copy taken before any change, so finally can put back the original nav, fans and
		// group.
		JsonObject saved = player.deepCopy();
		JsonArray nav = saved.getAsJsonArray("nav").deepCopy();
		// Moves entry 2 to the end and leaves JsonNull in its place, so a nav of [a, b, c] becomes
		// [a, b, null, c].
		nav.add(nav.get(2));
		nav.set(2, com.google.gson.JsonNull.INSTANCE);
		player.add("nav", nav);
		player.getAsJsonArray("fans").remove(new JsonPrimitive(1001));
		player.getAsJsonObject("group").getAsJsonArray("members").remove(new JsonPrimitive(1001));
		try {
			Intent intent = new Intent().putExtra("playerId", "p1").putExtra("userId", "2002")
					.putExtra("pageType", WrestlePersonMatchHomeActivity.PERSON_HOME);
			WrestlePersonMatchHomeActivity home = Robolectric.buildActivity(WrestlePersonMatchHomeActivity.class, intent).setup().get();
			waitFor((TextView) home.findViewById(R.id.tv_top), "张猛");
			CustomViewPager pager = (CustomViewPager) home.findViewById(R.id.circle_index_viewpager);
			// Four pages, with 群聊 at index 3 after the null slot, so accepting the invitation must
			// turn to page 3, not page 2.
			assertEquals(4, pager.getAdapter().getCount());
			waitForGroupQuestion(home);
			// 关注, 应邀加入粉丝群: 翻到「群聊」tab
			home.findViewById(R.id.iv_follow).performClick();
			waitFor((TextView) home.findViewById(R.id.tv_bottom), "352");
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(3, pager.getCurrentItem());
			assertEquals("群聊", pager.getAdapter().getPageTitle(3).toString());
		} finally {
			player.add("nav", saved.get("nav"));
			player.add("fans", saved.get("fans"));
			player.add("group", saved.get("group"));
		}
	}

	@Test
	public void profileRequestFailsThenRetryLoadsIt() throws Exception {
		SouyueServer.start();
		// 服务端出错: 选手资料答 500 (访问记录照常)
		JsonObject player = SouyueServer.state().getAsJsonObject("wrestle").getAsJsonArray("players").get(0).getAsJsonObject();
		// The removed fans element is kept so finally can add it back before the retry.
		JsonElement fans = player.remove("fans");
		WrestlePersonMatchHomeActivity home;
		View overlay;
		try {
			Intent intent = new Intent().putExtra("playerId", "p1").putExtra("userId", "2002")
					.putExtra("pageType", WrestlePersonMatchHomeActivity.PERSON_HOME);
			home = Robolectric.buildActivity(WrestlePersonMatchHomeActivity.class, intent).setup().get();
			overlay = home.findViewById(R.id.ll_data_loading);
			final View errorIcon = overlay.findViewById(R.id.loading_image);
			CommFixture.await(new CommFixture.Check() {
				public boolean done() {
					return errorIcon.getVisibility() == View.VISIBLE;
				}
			});
			// This is the error state: the loading image is visible and the progress bar is GONE.
			assertEquals(View.GONE, overlay.findViewById(R.id.loading_progress_bar).getVisibility());
		} finally {
			// Restored before the retry click, so the second request sees the full player.
			player.add("fans", fans);
		}
		// 点出错页重试: 资料到了
		overlay.performClick();
		waitFor((TextView) home.findViewById(R.id.tv_top), "张猛");
	}

	@Test
	public void unknownPlayerShowsTheErrorPage() throws Exception {
		SouyueServer.start();
		// 服务端没有这位选手: 答「选手不存在」
		Intent intent = new Intent().putExtra("playerId", "p9").putExtra("userId", "2002")
				.putExtra("pageType", WrestlePersonMatchHomeActivity.PERSON_HOME);
		WrestlePersonMatchHomeActivity home = Robolectric.buildActivity(WrestlePersonMatchHomeActivity.class, intent).setup().get();
		final View errorIcon = home.findViewById(R.id.loading_image);
		// p9 has no entry in state, so the wait ends only when the error image appears.
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return errorIcon.getVisibility() == View.VISIBLE;
			}
		});
	}

	/** 资料到了之后页面才问选手的粉丝群: 等它答来 */
	static void waitForGroupQuestion(WrestlePersonMatchHomeActivity home) throws Exception {
		// followHelper is read by reflection as a follow.FollowHelper. The loop ends without
		// failing after 200 passes, so later steps fail if canJoinGroup never turns true.
		java.lang.reflect.Field helper = WrestlePersonMatchHomeActivity.class.getDeclaredField("followHelper");
		helper.setAccessible(true);
		for (int i = 0; i < 200 && !((follow.FollowHelper) helper.get(home)).canJoinGroup(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** 等到「动态」tab 的第一行左边是 title */
	static View waitForRow(WrestlePersonMatchHomeActivity home, String title) throws InterruptedException {
		View row = null;
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The fragment and its list are looked up again on every pass, so each check uses the
			// views current at that moment.
			ListView list = (ListView) ((PullToRefreshListView) home.getCurrentFragment().getView()
					.findViewById(R.id.essence_post_list)).getRefreshableView();
			// The first data row's adapter position equals the header count, and child indices
			// count from the first visible position; with one header and position 0 visible, child
			// 1 is read.
			row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
			TextView left = row == null ? null : (TextView) row.findViewById(R.id.short_vedio_left_title);
			if (left != null && title.equals(left.getText().toString())) {
				return row;
			}
			Thread.sleep(50);
		}
		// Fails with the title in the message; the return after it is never reached.
		assertTrue("no row of " + title, false);
		return row;
	}

	/** 等到 view 显示 text */
	static void waitFor(TextView view, String text) throws InterruptedException {
		for (int i = 0; i < 200 && !text.equals(view.getText().toString()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Asserting after the loop reports the actual text if it never matched.
		assertEquals(text, view.getText().toString());
	}
}
