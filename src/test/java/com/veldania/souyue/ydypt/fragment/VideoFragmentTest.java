/*
 * Checks the video tab of MainActivity on a tall screen configuration. The first page must list
 * ten videos between a header and a footer. Scrolling to the end and stopping must load two more
 * rows, with the tenth item's id sent as lastId. Clicking a row's player must start
 * WebSrcViewActivity with that video's URL. The local await helper polls a Check until it holds
 * and fails the test otherwise.
 */
package com.veldania.souyue.ydypt.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 主界面的视频 tab: 第一页的列表, 滚到底加载下一页, 点视频的播放器打开它.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class VideoFragmentTest {

	interface Check {
		boolean done();
	}

	@Test
	public void videoTabListsLoadsMoreAndPlays() throws Exception {
		SouyueServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 6)).setup().get();
		LinearLayout tabBar = (LinearLayout) activity.findViewById(R.id.main_tabbar);
		// Index 6 is both the tab requested through EXTRA_TAB and the tab-bar child whose label is
		// checked.
		assertEquals("视频", ((TextView) tabBar.getChildAt(6)).getText().toString());
		final PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.pull_to_refresh_list);
		final ListView list = pull.getRefreshableView();
		await(new Check() {
			public boolean done() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 12; // 头部 + 10 条 + 底部
			}
		});
		// getChildAt counts only laid-out rows, so subtracting the first visible position turns
		// adapter position 1, the first video after the header, into a child index.
		assertEquals("视频 1", ((TextView) list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.title)).getText().toString());

		// 滚到底并停下: 加载下一页 (lastId 为第 10 条的 id)
		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		// setSelection by itself does not report a scroll-state change, so the test calls the
		// list's scroll listener directly with the idle state to trigger loading the next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(new Check() {
			public boolean done() {
				// 14 is the first page's 12 entries plus two rows from the next page.
				return list.getAdapter().getCount() == 14;
			}
		});
		// 本测试的最后一次请求 (服务器的状态为各测试共用)
		com.google.gson.JsonArray requests = SouyueServer.state().getAsJsonObject("tabs").getAsJsonArray("videoRequests");
		// Only the last entry is read because the request log is shared and grows across tests;
		// 510 is the expected lastId for the tenth item.
		assertEquals("510", requests.get(requests.size() - 1).getAsJsonObject().get("lastId").getAsString());

		// 点一条的播放器: 打开该视频
		android.view.View row = list.getChildAt(1);
		String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
		row.findViewById(R.id.videoView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebSrcViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://video.souyue.example/v" + title.substring(3) + ".mp4", open.getStringExtra("source_url"));
	}

	/**
	 * Polls up to 200 times with 25 ms sleeps, about 5 seconds, idling the main looper each round,
	 * then asserts so a timeout fails with the condition still false.
	 */
	private static void await(Check check) throws InterruptedException {
		for (int i = 0; i < 200 && !check.done(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(check.done());
	}
}
