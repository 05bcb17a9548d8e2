/*
 * Tests the circle home page, InCommunityActivity, opened the way the community tab opens it:
 * interest_id 0, so the circle id comes from the server. The tests cover header fields and tabs,
 * join and quit, the essence link, and lifecycle timing: replies that arrive while the page is
 * paused, refreshes on return, and failed requests, which are set up by deleting a field of circle
 * 18 in server state and restoring it in finally. awaitFirstPost and awaitMember poll through
 * CommFixture.await until the page or the server reaches the expected state.
 */
package com.veldania.souyue.activeshow.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activity.TouchGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 圈子首页: 头部与各 tab 的帖子, 加入与退出, 精华区. */
@RunWith(RobolectricTestRunner.class)
public class InCommunityActivityTest {

	@Test
	public void circleHomeJoinQuitEssence() throws Exception {
		CommFixture.signIn();
		Intent intent = landscapeFromCommunityTab();
		final InCommunityActivity activity = Robolectric.buildActivity(InCommunityActivity.class, intent).setup().get();
		final View content = awaitFirstPost(activity);
		assertEquals("风光圈", ((TextView) activity.findViewById(R.id.tv_community_name)).getText().toString());
		// The header shows the circle's post count, 4 for this circle.
		assertEquals("4", ((TextView) activity.findViewById(R.id.tv_post_num)).getText().toString());
		assertNotNull(CommFixture.text(activity.findViewById(R.id.community_slidingtabstrip), "航拍"));

		// 第二个 tab: 航拍
		CommFixture.text(activity.findViewById(R.id.community_slidingtabstrip), "航拍").performClick();
		// Both the pager index and the tab's first post are required, since switching the tab and
		// loading its posts finish at different times.
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem() == 1
						&& CommFixture.text(content, "无人机航拍入门") != null;
			}
		});

		// 加入, 再退出
		final View join = activity.findViewById(R.id.ib_detail_join);
		// The test relies on 1001 not being a member at the start; join then quit leaves
		// membership as it was.
		assertFalse(CommFixture.member(18));
		join.performClick();
		awaitMember(join, true);
		assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
		join.performClick();
		awaitMember(join, false);
		assertEquals("已退出圈子", ShadowToast.getTextOfLatestToast());

		// 精华区
		activity.findViewById(R.id.tv_elite).performClick();
		Intent essence = shadowOf(activity).getNextStartedActivity();
		assertEquals(EssenceActivity.class.getName(), essence.getComponent().getClassName());
		assertEquals("srp-landscape", essence.getStringExtra("srp_id"));
		// Although the intent carried 0, the essence page gets id 18, resolved from the server.
		assertTrue(essence.getLongExtra("interest_id", 0) == 18L);
	}

	@Test
	public void pausedBeforeFirstReplyStillLoadsTabs() throws Exception {
		CommFixture.signIn();
		Intent intent = landscapeFromCommunityTab();
		ActivityController<InCommunityActivity> controller = Robolectric.buildActivity(InCommunityActivity.class, intent)
				.create().start().postCreate(null).resume();
		final InCommunityActivity activity = controller.get();
		// 首页请求未返回时弹出了对话框: 页面暂停 (仍显示着), 头部的回复在暂停中到达, 之后回到页面
		controller.pause().visible();
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return "风光圈".equals(((TextView) activity.findViewById(R.id.tv_community_name)).getText().toString());
			}
		});
		controller.resume();
		awaitFirstPost(activity);
		assertNotNull(CommFixture.text(activity.findViewById(R.id.community_slidingtabstrip), "航拍"));
	}

	@Test
	public void quitAfterReturningToThePageQuitsTheCircle() throws Exception {
		CommFixture.signIn();
		Intent intent = landscapeFromCommunityTab();
		ActivityController<InCommunityActivity> controller = Robolectric.buildActivity(InCommunityActivity.class, intent).setup();
		final InCommunityActivity activity = controller.get();
		awaitFirstPost(activity);
		// 离开页面再回来; 回来时刷新的圈子信息答来后再点加入 (晚到的旧答复会把 "已加入" 改回去)
		controller.pause().resume();
		CommFixture.awaitRequests();
		final View join = activity.findViewById(R.id.ib_detail_join);
		try {
			join.performClick();
			awaitMember(join, true);
			join.performClick();
			awaitMember(join, false);
			assertEquals("已退出圈子", ShadowToast.getTextOfLatestToast());
			// The result intent carries interest_id as the string "18".
			assertEquals("18", shadowOf(activity).getResultIntent().getStringExtra("interest_id"));
		} finally {
			// 服务器上的成员复原
			CommFixture.circle(18).getAsJsonArray("members").remove(new JsonPrimitive("token-1001"));
			JsonArray members = SouyueServer.state().getAsJsonObject("detail").getAsJsonObject("members").getAsJsonArray("18");
			if (members != null) {
				members.remove(new JsonPrimitive("token-1001"));
			}
		}
	}

	@Test
	public void logoAfterTheHeaderFailedOpensNoCrash() throws Exception {
		CommFixture.signIn();
		// 圈子头部的请求失败 (服务器出错)
		JsonElement banTalk = CommFixture.circle(18).remove("banTalk");
		try {
			InCommunityActivity activity = Robolectric.buildActivity(InCommunityActivity.class, landscapeFromCommunityTab()).setup().get();
			assertEquals(TouchGalleryActivity.class.getName(), CommFixture.tapLogoAfterTheHeaderFailed(activity).getComponent().getClassName());
		} finally {
			CommFixture.circle(18).add("banTalk", banTalk);
		}
	}

	@Test
	public void failedRefreshOnReturnKeepsThePage() throws Exception {
		CommFixture.signIn();
		ActivityController<InCommunityActivity> controller = Robolectric.buildActivity(InCommunityActivity.class, landscapeFromCommunityTab()).setup();
		InCommunityActivity activity = controller.get();
		awaitFirstPost(activity);
		// 离开页面再回来, 这时网络断了一下: 回来时的群聊数请求失败
		JsonElement groupCount = CommFixture.circle(18).remove("groupCount");
		try {
			controller.pause().resume();
			CommFixture.awaitRequests();
			View join = activity.findViewById(R.id.ib_detail_join);
			// After the failed group-count request, the page's loading or error layer stays hidden
			// and the join button stays visible.
			assertEquals(View.GONE, CommFixture.pageLoading(join).getVisibility());
			assertEquals(View.VISIBLE, join.getVisibility());
		} finally {
			CommFixture.circle(18).add("groupCount", groupCount);
		}
	}

	/** 如社群 tab 点了风光圈 (InvokeHelper, 类型 23): interest_id 为 0, 圈子 id 来自 tab 列表 */
	private static Intent landscapeFromCommunityTab() {
		// interest_id 0 with an empty title and interest name leaves the page to resolve circle 18
		// from srp_id.
		return new Intent(RuntimeEnvironment.getApplication(), InCommunityActivity.class)
				.putExtra("srp_id", "srp-landscape").putExtra("keyword", "风光").putExtra("interest_name", "")
				.putExtra("title", "").putExtra("interest_id", 0L);
	}

	/** 等页面列出风光圈的第一条帖子, 返回列表所在的 view */
	private static View awaitFirstPost(InCommunityActivity activity) throws Exception {
		final View content = activity.findViewById(R.id.ll_content_view);
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return CommFixture.text(content, "洱海边的日出") != null;
			}
		});
		return content;
	}

	/** 等服务器上小悦是 (member) 或不是圈子 18 的成员, 加入键又能点 */
	private static void awaitMember(final View join, final boolean member) throws Exception {
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				// Waits for both server membership and a clickable join button, so the next tap is
				// not dropped while a request is in flight.
				return CommFixture.member(18) == member && join.isClickable();
			}
		});
	}
}
