/*
 * Drives the series detail screen through its real entry point: a bare caller activity calls
 * LiveSeriesDetailActivity.invoke, and the intent it starts builds the screen, so the extras
 * tested are the ones invoke writes. One test checks the loaded header, where the forecast row
 * leads and a follow. The other adds eleven foreshows to the shared server state to test paging,
 * and removes them in finally.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveSeriesDetailActivityTest {

	/** The series 音乐之夜 (opened as a list's series item does) shows its lives; 小悦 follows it. */
	@Test
	public void showsASeriesAndFollowsIt() throws Exception {
		LiveTestSupport.start();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		LiveSeriesDetailActivity.invoke(caller, 301L);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		final LiveSeriesDetailActivity activity = Robolectric.buildActivity(LiveSeriesDetailActivity.class, intent)
				.setup().get();
		LiveTestSupport.waitFor("the series", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The seeded series holds one live, so a count of one marks the first load as
				// done.
				return activity.adapter.getCount() == 1;
			}
		});
		assertEquals("音乐之夜", ((TextView) activity.findViewById(R.id.tv_live_series)).getText().toString());
		assertEquals("每周六晚的音乐直播", activity.getDescribe().getText().toString());
		assertEquals("新年晚会", ((com.veldania.souyue.live.model.ForecastInfo) activity.adapter.getItem(0)).getTitle());
		// 新年晚会 hasn't begun: its row opens its page, 小悦 as its host
		ListView list = activity.refreshListView.getRefreshableView();
		int row = list.getHeaderViewsCount();
		// The first forecast row comes after the header views. getView with a null convertView
		// makes the row view that performItemClick needs, and position and id are both the row
		// index.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		shadowOf(Looper.getMainLooper()).idle();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://m.souyue.example/live/foreshow/801", page.getStringExtra(LiveWebActivity.EXTRA_URL));
		assertTrue(page.getBooleanExtra(LiveWebActivity.EXTRA_ISHOST, false));
		final TextView focus = (TextView) activity.findViewById(R.id.series_index_focus_imgBtn);
		assertEquals("+ 关注", focus.getText().toString());

		focus.performClick();
		LiveTestSupport.waitFor("the follow", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已关注".contentEquals(focus.getText());
			}
		});
		assertEquals("1 人关注", activity.getJoin().getText().toString());
		// The on-screen count alone is not enough: the first series in the server state must also
		// list user 1001 among its followers.
		assertTrue(SouyueServer.state().getAsJsonObject("live").getAsJsonArray("series").get(0).getAsJsonObject()
				.getAsJsonArray("followers").toString().contains("1001"));
	}

	/** A series of 12 lives: stopped on the first page's last row, the list stays there while the next page comes. */
	@Test
	public void reachingTheLastRowKeepsTheListThere() throws Exception {
		LiveTestSupport.start();
		JsonArray foreshows = SouyueServer.state().getAsJsonObject("live").getAsJsonArray("foreshows");
		int before = foreshows.size();
		try {
			for (int i = 0; i < 11; i++) {
				// deepCopy leaves the original untouched when the copy gets its new id, which runs
				// from "81" + 10 = 8110 up to 8120.
				JsonObject f = foreshows.get(0).getAsJsonObject().deepCopy();
				f.addProperty("foreshowId", "81" + (10 + i));
				foreshows.add(f);
			}
			Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
			LiveSeriesDetailActivity.invoke(caller, 301L);
			final LiveSeriesDetailActivity activity = Robolectric.buildActivity(LiveSeriesDetailActivity.class,
					shadowOf(caller).getNextStartedActivity()).setup().get();
			LiveTestSupport.waitFor("the first page", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// Ten rows is the first page. Twelve lives split as 10 + 2, so one more page
					// should bring the last two.
					return activity.adapter.getCount() == 10;
				}
			});
			// a fling to the end stops on the tenth live
			ListView list = activity.refreshListView.getRefreshableView();
			int tenth = list.getHeaderViewsCount() + 9;
			list.setSelection(tenth);
			shadowOf(Looper.getMainLooper()).idle();
			// setSelection reports no scroll state change, so the idle state is handed to the
			// list's scroll listener by hand. The test relies on that event at the tenth row to
			// load the next page.
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			LiveTestSupport.waitFor("the second page", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return activity.adapter.getCount() == 12;
				}
			});
			// The tenth live must stay on screen after the two new rows arrive.
			assertTrue(list.getFirstVisiblePosition() <= tenth && tenth <= list.getLastVisiblePosition());
		} finally {
			// Trims from the tail back to the saved size, so only the added copies go, even when
			// an assertion failed midway.
			while (foreshows.size() > before) {
				foreshows.remove(before);
			}
		}
	}
}
