/*
 * Robolectric tests that open the main activity on tab 1 against the in-process SouyueServer
 * fixture and use CommFixture.await to wait for asynchronous answers before asserting. Each test
 * signs in first. Tests that change server state, such as removed JSON keys or recorded dislikes
 * and deletions, put it back afterwards so later tests read the seeded data. The private helpers
 * open the tab, wait for its list, and climb from a title's text view to the list row that holds
 * it.
 */
package com.veldania.souyue.activeshow.fragment;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;
import com.veldania.souyue.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 主界面的 "资讯" tab (圈子与资讯首页): 头部, 各 tab 的列表, 订阅, 进入圈吧; 不感兴趣与删除的帖子不再列出. */
@RunWith(RobolectricTestRunner.class)
public class CommunityAndNewsTabFragmentTest {

	@Test
	public void circleAndNewsTab() throws Exception {
		CommFixture.signIn();
		// Extra tab 1 selects the news tab; newsTab() builds the same intent for the other tests.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, 1);
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		final View pager = activity.findViewById(R.id.circle_index_viewpager);
		// The check covers the list request, the header request that fills the group count, and
		// the membership request behind the subscribe button. These can finish in any order, so
		// asserting before all three have arrived could see an empty header.
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				// 订阅按钮随成员身份的应答 (另一个请求) 显示
				return CommFixture.text(pager, "城市马拉松开跑") != null
						&& ((TextView) activity.findViewById(R.id.tv_circle_index_group_count)).length() > 0
						&& activity.findViewById(R.id.btn_detail_subscribe).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("资讯圈", ((TextView) activity.findViewById(R.id.tv_information_name)).getText().toString());
		assertEquals("1个群聊", ((TextView) activity.findViewById(R.id.tv_circle_index_group_count)).getText().toString());
		assertNotNull(CommFixture.text(activity.findViewById(R.id.circle_index_indicator), "资讯"));
		assertNotNull(CommFixture.text(activity.findViewById(R.id.circle_index_indicator), "网页"));
		assertNotNull(CommFixture.text(pager, "春季赏花指南"));

		// 订阅这个圈子
		final View subscribe = activity.findViewById(R.id.btn_detail_subscribe);
		assertEquals(View.VISIBLE, subscribe.getVisibility());
		// The user must not be a member of circle 13 before the click, so the wait below proves
		// that the subscribe request made the change.
		assertFalse(CommFixture.member(13));
		subscribe.performClick();
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				// The wait also requires the button to accept clicks again, so the test moves on
				// only after the client has handled the subscribe answer.
				return CommFixture.member(13) && subscribe.isClickable();
			}
		});

		// 圈吧: 打开这个圈子的圈子页
		activity.findViewById(R.id.ll_btn_circle_new_enter_circle_bar).performClick();
		// Robolectric does not start the activity; the shadow records the intent, and the test
		// checks its target class and the circle's srp id.
		Intent bar = shadowOf(activity).getNextStartedActivity();
		assertEquals(InCommunityActivity.class.getName(), bar.getComponent().getClassName());
		assertEquals("srp-news", bar.getStringExtra("srp_id"));
	}

	@Test
	public void dislikedAndDeletedPostsStayOut() throws Exception {
		CommFixture.signIn();
		// This is a live reference into the server state, so the waits below read the dislike and
		// delete counts as the server records them.
		final JsonObject list = SouyueServer.state().getAsJsonObject("list");
		final View pager = newsTab().findViewById(R.id.circle_index_viewpager);
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return CommFixture.text(pager, "城市马拉松开跑") != null && CommFixture.text(pager, "春季赏花指南") != null;
			}
		});
		// 城市马拉松开跑: 不感兴趣, 选一个理由, 确定
		row(pager, "城市马拉松开跑").findViewById(R.id.bottom_dislike).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The reason is picked with a raw ACTION_DOWN event rather than performClick, so whatever
		// the item does on touch runs before the confirm button is clicked.
		popup.findViewById(R.id.tv_uninterest_item1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		popup.findViewById(R.id.bt_homepage_delete_confirm).performClick();
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return list.getAsJsonArray("dislikes").size() == 1;
			}
		});
		// Advancing the main looper two seconds lets the row-removal animation finish, so the next
		// lookup sees the list without the disliked post.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // 行移走的动画

		// 春季赏花指南 (没有理由可选): 删除
		row(pager, "春季赏花指南").findViewById(R.id.bottom_dislike).performClick();
		// When a post has no reasons to choose from, clicking the popup's content view itself is
		// what deletes it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return list.getAsJsonArray("deleted").size() == 1;
			}
		});

		// 重新打开: 列表是空的
		final View again = newsTab().findViewById(R.id.circle_index_viewpager);
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				View empty = again.findViewById(R.id.loading_image);
				return empty != null && empty.getVisibility() == View.VISIBLE;
			}
		});
		assertNull(CommFixture.text(again, "城市马拉松开跑"));
		// Clearing the recorded entries restores the server lists for other tests. This only runs
		// if every assertion above passed.
		list.getAsJsonArray("dislikes").remove(0);
		list.getAsJsonArray("deleted").remove(0);
	}

	@Test
	public void shareToCircleAfterTheHeaderFailedDoesNotCrash() throws Exception {
		CommFixture.signIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 圈子头部的请求失败 (服务器出错), 列表照常
		JsonElement banTalk = CommFixture.circle(13).remove("banTalk");
		try {
			MainActivity activity = newsTabWithItsList();
			// 分享 -> 分享到圈子
			activity.findViewById(R.id.circle_index_share_imgBtn).performClick();
			// Item 0 of the share dialog shares to a circle. With the header missing, the expected
			// result is the not-supported toast rather than a crash.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertEquals(activity.getString(R.string.notsupported), ShadowToast.getTextOfLatestToast());
		} finally {
			CommFixture.circle(13).add("banTalk", banTalk);
		}
	}

	@Test
	public void failedVisitRecordKeepsThePage() throws Exception {
		CommFixture.signIn();
		// 记下进入圈子的请求失败 (服务器出错)
		JsonElement visits = SouyueServer.state().getAsJsonObject("comm").remove("visits");
		try {
			MainActivity activity = newsTabWithItsList();
			// awaitRequests lets the failing visit request finish before the loading view is
			// checked.
			CommFixture.awaitRequests();
			// The loading view is found through the subscribe button. GONE means the page kept its
			// content after the failure.
			assertEquals(View.GONE, CommFixture.pageLoading(activity.findViewById(R.id.btn_detail_subscribe)).getVisibility());
		} finally {
			SouyueServer.state().getAsJsonObject("comm").add("visits", visits);
		}
	}

	private static MainActivity newsTab() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, 1);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** 资讯 tab, 等到列表显示出来 */
	private static MainActivity newsTabWithItsList() throws InterruptedException {
		MainActivity activity = newsTab();
		final View pager = activity.findViewById(R.id.circle_index_viewpager);
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return CommFixture.text(pager, "城市马拉松开跑") != null;
			}
		});
		return activity;
	}

	/** 列表中显示着 title 的那一行 */
	private static View row(View pager, String title) {
		View row = CommFixture.text(pager, title);
		// The climb stops when the direct parent is the ListView. If the title is not shown, text
		// returns null and the first getParent call throws a NullPointerException.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		return row;
	}
}
