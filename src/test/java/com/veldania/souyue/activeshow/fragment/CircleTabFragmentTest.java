/*
 * Tests the circle tab of MainActivity, opened with EXTRA_TAB 2, which shows circle 14 for user
 * 1001. The tests check the header, tabs and first posts, the post and essence buttons, a header
 * failure caused by removing banTalk, a reply that arrives while paused, and a failed group-count
 * request when the tab changes. Each test waits for the first tab's welcome post through
 * awaitPosts, and restores any server field it removed in a finally block.
 */
package com.veldania.souyue.activeshow.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.GCTV.activity.GCTVPublishActivity;
import com.google.gson.JsonElement;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activeshow.activity.EssenceActivity;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.TouchGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 主界面的 "兴趣圈" tab (圈首页): 圈子的 tab 与帖子, 圈主发帖, 精华区. */
@RunWith(RobolectricTestRunner.class)
public class CircleTabFragmentTest {

	@Test
	public void circleHomeTab() throws Exception {
		CommFixture.signIn();
		// circleTab runs the full setup lifecycle with the circle tab selected.
		final MainActivity activity = circleTab();
		awaitPosts(activity);
		assertEquals("兴趣圈", ((TextView) activity.findViewById(R.id.tv_community_name)).getText().toString());
		assertNotNull(CommFixture.text(activity.findViewById(R.id.community_slidingtabstrip), "最新"));
		assertNotNull(CommFixture.text(activity.findViewById(R.id.community_slidingtabstrip), "热门"));
		// Inside the main screen the circle header has no back button.
		assertEquals(View.GONE, activity.findViewById(R.id.circle_index_back_imgBtn).getVisibility());

		// 用户 1001 是圈主: 发帖打开这个圈子的发帖页
		activity.findViewById(R.id.ib_detail_post).performClick();
		Intent publish = shadowOf(activity).getNextStartedActivity();
		assertEquals(GCTVPublishActivity.class.getName(), publish.getComponent().getClassName());
		// The publish intent carries interest id 14 as a long, the circle the tab shows.
		assertEquals(14L, publish.getLongExtra("interest_id", 0));

		activity.findViewById(R.id.tv_elite).performClick();
		Intent essence = shadowOf(activity).getNextStartedActivity();
		assertEquals(EssenceActivity.class.getName(), essence.getComponent().getClassName());
		// The essence page is opened with the circle's srp id, srp-circle.
		assertEquals("srp-circle", essence.getStringExtra("srp_id"));
	}

	@Test
	public void logoAfterTheHeaderFailedOpensNoCrash() throws Exception {
		CommFixture.signIn();
		// 圈子头部的请求失败 (服务器出错)
		JsonElement banTalk = CommFixture.circle(14).remove("banTalk");
		try {
			MainActivity activity = circleTab();
			assertEquals(TouchGalleryActivity.class.getName(), CommFixture.tapLogoAfterTheHeaderFailed(activity).getComponent().getClassName());
		} finally {
			CommFixture.circle(14).add("banTalk", banTalk);
		}
	}

	@Test
	public void pausedBeforeFirstReplyStillLoadsTabs() throws Exception {
		CommFixture.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, 2);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent)
				.create().start().postCreate(null).resume();
		final MainActivity activity = controller.get();
		// 圈子信息未返回时弹出了对话框: 页面暂停 (仍显示着), 回复在暂停中到达, 之后回到页面
		controller.pause().visible();
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return "兴趣圈".equals(((TextView) activity.findViewById(R.id.tv_community_name)).getText().toString());
			}
		});
		controller.resume();
		awaitPosts(activity);
	}

	@Test
	public void failedRefreshOnPageChangeKeepsThePage() throws Exception {
		CommFixture.signIn();
		final MainActivity activity = circleTab();
		awaitPosts(activity);
		// 换到 "热门" 时网络断了一下: 随之刷新的群聊数请求失败
		JsonElement groupCount = CommFixture.circle(14).remove("groupCount");
		try {
			// Changing to the hot tab triggers a refresh whose group-count request fails because
			// groupCount was removed.
			CommFixture.text(activity.findViewById(R.id.community_slidingtabstrip), "热门").performClick();
			CommFixture.awaitRequests();
			View join = activity.findViewById(R.id.ib_detail_join);
			// The failure must leave the loading or error layer hidden and the join button
			// visible.
			assertEquals(View.GONE, CommFixture.pageLoading(join).getVisibility());
			assertEquals(View.VISIBLE, join.getVisibility());
		} finally {
			CommFixture.circle(14).add("groupCount", groupCount);
		}
	}

	/** 等到第一个 tab 的帖子显示出来 */
	private static void awaitPosts(MainActivity activity) throws InterruptedException {
		final View content = activity.findViewById(R.id.ll_content_view);
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				// The welcome post is the first post of the "latest" tab.
				return CommFixture.text(content, "欢迎来到兴趣圈") != null;
			}
		});
	}

	private static MainActivity circleTab() {
		// EXTRA_TAB 2 selects the circle tab at startup.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, 2);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}
}
