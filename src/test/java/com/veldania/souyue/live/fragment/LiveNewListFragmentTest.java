/*
 * Covers the list fragment's types through each way the app opens them. Types 2 and 5 are hosted
 * directly, forecasts go through ForecastListActivity with or without an srpId, and a user's
 * forecasts go through MineLiveActivity. titles() waits for the first page and reads each row's
 * title, tap() clicks one data row and returns what it starts, and page() opens the forecast page
 * a row leads to. Tests that add foreshows, appointments or orders to the shared server state
 * remove them in finally, since later tests read the same state.
 */
package com.veldania.souyue.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.ForecastListActivity;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.activity.LiveSkipActivity;
import com.veldania.souyue.live.activity.LiveWebActivity;
import com.veldania.souyue.live.activity.MineLiveActivity;
import com.veldania.souyue.live.activity.PublishLiveActivity;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 直播列表的各类型: 正在直播 (2), 一个 srp 的预告 (3), 我的预约 (4), 我买过的 (5). */
@RunWith(RobolectricTestRunner.class)
public class LiveNewListFragmentTest {

	/**
	 * A bare activity used only to launch screens through their invoke helpers.
	 */
	private Activity caller;

	@Before
	public void open() throws Exception {
		LiveTestSupport.start();
		caller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** the titles the list shows once its first page is in */
	private static List<String> titles(final Activity activity) throws Exception {
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.live_listview)).getRefreshableView();
		LiveTestSupport.waitFor("the list's first page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter count includes header and footer views, so the page is in only once
				// the count exceeds them.
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		ListAdapter adapter = list.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Header and footer positions report a negative view type in the wrapping
			// HeaderViewListAdapter, so they are skipped.
			if (adapter.getItemViewType(i) >= 0) {
				// Each row is made fresh with a null convertView, so off-screen rows count too;
				// rows without a live_item_title view are left out.
				TextView title = (TextView) adapter.getView(i, null, list).findViewById(R.id.live_item_title);
				if (title != null) {
					titles.add(title.getText().toString());
				}
			}
		}
		return titles;
	}

	/**
	 * Each call builds a new host, so a fragment instance is added only once.
	 */
	private static FragmentActivity host(LiveNewListFragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return activity;
	}

	private static JsonObject foreshow(String id) {
		for (JsonElement e : SouyueServer.state().getAsJsonObject("live").getAsJsonArray("foreshows")) {
			if (id.equals(e.getAsJsonObject().get("foreshowId").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		// Returns null when no foreshow has that id.
		return null;
	}

	@Test
	public void livesNowWithTheWantLiveEntry() throws Exception {
		FragmentActivity activity = host(LiveNewListFragment.newInstance(2));
		List<String> titles = titles(activity);
		assertTrue(titles.toString(), titles.contains("周末音乐会"));
		assertTrue(titles.toString(), titles.contains("夜跑直播"));
		// A replay must not show among the lives on air.
		assertTrue(!titles.contains("城市夜跑回放"));
		// 我要直播 -> the publish screen
		activity.findViewById(R.id.live_want).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PublishLiveActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void forecastsOfOneSrp() throws Exception {
		ForecastListActivity.invoke(caller, "srp-news");
		Activity activity = Robolectric.buildActivity(ForecastListActivity.class, shadowOf(caller).getNextStartedActivity())
				.setup().get();
		// srp-news has exactly one foreshow.
		assertEquals("[新年晚会]", titles(activity).toString());
	}

	/** a tap on the row'th row, as the user does; the screen it starts */
	private static Intent tap(Activity activity, int index) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.live_listview)).getRefreshableView();
		// index counts data rows only, so the header views are added to get the adapter position.
		int row = list.getHeaderViewsCount() + index;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Idles so that a navigation the click posts has run before the started intent is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aLiveRowShowsItsHostAndOpensItsRoom() throws Exception {
		FragmentActivity activity = host(LiveNewListFragment.newInstance(2));
		titles(activity);
		// the first live on air, with its host on the row
		JsonObject first = null;
		for (JsonElement e : SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives")) {
			// The first on-air live in server array order is the one expected at the first data
			// row.
			if (first == null && e.getAsJsonObject().get("status").getAsInt() == 1) {
				first = e.getAsJsonObject();
			}
		}
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.live_listview)).getRefreshableView();
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		String info = ((TextView) row.findViewById(R.id.live_item_info)).getText().toString();
		assertTrue(info, info.startsWith(first.get("hostName").getAsString()));
		assertEquals(LiveActivity.class.getName(), tap(activity, 0).getComponent().getClassName());
		// The tap also sets the client's current host and room to that live's.
		assertEquals(first.get("hostId").getAsString(), CurLiveInfo.getHostID());
		assertEquals(first.get("roomId").getAsInt(), CurLiveInfo.getRoomNum());
	}

	@Test
	public void theHomeRollsForecastsOpenTheRoomOfOneOnAir() throws Exception {
		// a foreshow of our own whose live (夜跑直播) is on air
		JsonArray foreshows = SouyueServer.state().getAsJsonObject("live").getAsJsonArray("foreshows");
		// A copy of foreshow 802 becomes 803, tied to live 505, with its appointments emptied.
		JsonObject mine = foreshow("802").deepCopy();
		mine.addProperty("foreshowId", "803");
		mine.addProperty("title", "夜跑预告");
		mine.addProperty("liveId", "505");
		// stored as not begun: the row's status is its live's
		mine.addProperty("liveStatus", 2);
		mine.add("appointments", new JsonArray());
		foreshows.add(mine);
		// Putting live 505 on air is what makes row 803 count as on air.
		LiveTestSupport.live("505").addProperty("status", 1);
		try {
			// as the live home's forecast roll opens it: no srpId, every foreshow
			ForecastListActivity.invoke(caller);
			Activity activity = Robolectric.buildActivity(ForecastListActivity.class, shadowOf(caller).getNextStartedActivity())
					.setup().get();
			List<String> titles = titles(activity);
			// Without an srpId every foreshow is listed, the added one included, so the row count
			// equals the array's size.
			assertEquals(foreshows.size(), titles.size());
			Intent skip = tap(activity, titles.indexOf("夜跑预告"));
			// A foreshow whose live is on air opens LiveSkipActivity rather than the web page.
			assertEquals(LiveSkipActivity.class.getName(), skip.getComponent().getClassName());
			final Activity skipping = Robolectric.buildActivity(LiveSkipActivity.class, skip).setup().get();
			LiveTestSupport.waitFor("the foreshow's live", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// The skip screen finishing marks that it has looked up the live and moved on.
					return skipping.isFinishing();
				}
			});
			assertEquals(LiveActivity.class.getName(), shadowOf(skipping).getNextStartedActivity().getComponent().getClassName());
			// 2002 and 9005 are the host and room the seed gives live 505.
			assertEquals("2002", CurLiveInfo.getHostID());
			assertEquals(9005, CurLiveInfo.getRoomNum());
		} finally {
			foreshows.remove(mine);
		}
	}

	@Test
	public void myBookedAndPublishedForecasts() throws Exception {
		// User 1001 books 802 for this test only.
		foreshow("802").getAsJsonArray("appointments").add("1001");
		try {
			MineLiveActivity.invoke(caller);
			Activity activity = Robolectric.buildActivity(MineLiveActivity.class, shadowOf(caller).getNextStartedActivity())
					.setup().get();
			// 小悦's own 新年晚会 and the booked 跑步训练营
			assertEquals("[新年晚会, 跑步训练营]", titles(activity).toString());
			// 跑步训练营 hasn't begun: its page, booked
			Intent page = tap(activity, 1);
			assertEquals(foreshow("802").get("url").getAsString(), page.getStringExtra(LiveWebActivity.EXTRA_URL));
			Activity web = Robolectric.buildActivity(LiveWebActivity.class, page).setup().get();
			// The page shows the booking that was made outside it.
			assertEquals("已预约", ((TextView) web.findViewById(R.id.fore_btn)).getText().toString());
		} finally {
			foreshow("802").getAsJsonArray("appointments").remove(new com.google.gson.JsonPrimitive("1001"));
		}
	}

	/** the page a row opens, its booking button once the page is up */
	private static TextView page(Activity list, int index) {
		// Taps the row, then builds LiveWebActivity from the intent the tap started.
		return (TextView) Robolectric.buildActivity(LiveWebActivity.class, tap(list, index)).setup().get().findViewById(R.id.fore_btn);
	}

	@Test
	public void aRowOpensItsPageWithTheBookingMadeThere() throws Exception {
		JsonArray appointments = foreshow("802").getAsJsonArray("appointments");
		try {
			ForecastListActivity.invoke(caller);
			Activity activity = Robolectric.buildActivity(ForecastListActivity.class, shadowOf(caller).getNextStartedActivity())
					.setup().get();
			// The row is found by title, so list order does not matter.
			final int row = titles(activity).indexOf("跑步训练营");
			// The first pass books and the second cancels, and each pass opens a new page from the
			// list.
			for (final String state : new String[] {"已预约", "预约"}) {
				final TextView button = page(activity, row);
				((View) button.getParent()).performClick();
				LiveTestSupport.waitFor(state, new Callable<Boolean>() {
					@Override
					public Boolean call() {
						return state.equals(button.getText().toString());
					}
				});
				// back on the list, the same row opens the page as it was left
				assertEquals(state, page(activity, row).getText().toString());
			}
			// After one booking and one cancel, 802 holds no appointments, so this relies on the
			// seed having none.
			assertEquals(0, appointments.size());
		} finally {
			// Removes user 1001 in case the cancel never reached the server.
			appointments.remove(new com.google.gson.JsonPrimitive("1001"));
		}
	}

	@Test
	public void livesIPaidFor() throws Exception {
		// A paid order by user 1001 for live 504 is what puts it on the type 5 list.
		JsonObject order = new JsonObject();
		order.addProperty("liveId", "504");
		order.addProperty("userId", "1001");
		order.addProperty("status", "paid");
		JsonArray orders = SouyueServer.state().getAsJsonObject("live").getAsJsonArray("orders");
		orders.add(order);
		try {
			// Type 5 shows just that one paid live.
			assertEquals("[跑步训练营]", titles(host(LiveNewListFragment.newInstance(5))).toString());
		} finally {
			// Drops the order again so other tests see the seeded orders.
			orders.remove(order);
		}
	}
}
