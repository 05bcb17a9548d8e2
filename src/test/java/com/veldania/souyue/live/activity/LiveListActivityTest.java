/*
 * Opens the live home screen through its invoke method and tests its two tabs, pull-to-refresh on
 * the first page, and the search and my-live buttons. Each test begins only after page 0 shows
 * three data rows. Lists are reached through the pager adapter's fragments, and row counts leave
 * out header and footer views. Server lives are read from, and briefly added to, SouyueServer's
 * state.
 */
package com.veldania.souyue.live.activity;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.veldania.souyue.activity.SearchActivity;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.fragment.LiveNewListFragment;
import com.veldania.souyue.live.fragment.LiveValueListFragment;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 直播首页: 价值榜 / 直播两个页签, 下拉刷新, 搜索, 我的直播. */
@RunWith(RobolectricTestRunner.class)
public class LiveListActivityTest {

	/**
	 * Set anew by open() before each test.
	 */
	private LiveListActivity activity;
	private ViewPager pager;

	@Before
	public void open() throws Exception {
		LiveTestSupport.start();
		android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		LiveListActivity.invoke(caller);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		activity = Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Every test starts only after page 0 holds at least three data rows, so the row counts
		// below compare against loaded data.
		waitForRows(0, 3);
	}

	/** the list of page's fragment, waited for until it shows rows */
	private ListView waitForRows(final int page, final int rows) throws Exception {
		LiveTestSupport.waitFor("rows on page " + page, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = list(page);
				// The fragment, its view or its adapter may not exist yet while loading. A null
				// just makes the poll try again.
				return list != null && list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= rows;
			}
		});
		return list(page);
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** an item of this title is in the list's data */
	private static boolean text(ListView list, String title) {
		// Walks every adapter item, headers and footers included, and compares titles only on
		// LiveListInfo items.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof com.veldania.souyue.live.model.LiveListInfo
					&& title.equals(((com.veldania.souyue.live.model.LiveListInfo) item).getTitle())) {
				return true;
			}
		}
		return false;
	}

	private ListView list(int page) {
		// Yields the inner ListView of the page's PullToRefreshListView. It yields null while the
		// fragment or its view has not been created.
		androidx.fragment.app.Fragment f = ((support.LiveTabManager.LiveTabPagerAdapter) pager.getAdapter()).getFragment(page);
		if (f == null || f.getView() == null) {
			return null;
		}
		return ((PullToRefreshListView) f.getView().findViewById(R.id.live_listview)).getRefreshableView();
	}

	@Test
	public void tabsSwitchBetweenValueListAndLives() throws Exception {
		assertTrue(((support.LiveTabManager.LiveTabPagerAdapter) pager.getAdapter()).getFragment(0) instanceof LiveValueListFragment);
		activity.findViewById(R.id.live_review_tab).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((support.LiveTabManager.LiveTabPagerAdapter) pager.getAdapter()).getFragment(1) instanceof LiveNewListFragment);
		// 直播: the two lives on air
		ListView lives = waitForRows(1, 1);
		int onAir = 0;
		for (int i = 0; i < lives.getAdapter().getCount(); i++) {
			if (lives.getAdapter().getItem(i) instanceof com.veldania.souyue.live.model.LiveListInfo) {
				onAir++;
			}
		}
		// The expected count is the server lives with status 1, capped at 10. With two lives on
		// air, both this count and onAir should be 2.
		int expected = 0;
		for (com.google.gson.JsonElement e : SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives")) {
			if (e.getAsJsonObject().get("status").getAsInt() == 1 && expected < 10) {
				expected++;
			}
		}
		assertEquals(expected, onAir);
		activity.findViewById(R.id.live_new_tab).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void pullToRefreshShowsANewLive() throws Exception {
		final int before = rows(list(0));
		// A copy of live 501 with a new id and title, so the refresh brings in a distinct entry.
		JsonObject l = LiveTestSupport.live("501").deepCopy();
		l.addProperty("liveId", "601");
		l.addProperty("title", "晚间新闻");
		SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives").add(l);
		try {
			((PullToRefreshListView) ((android.view.View) list(0).getParent()).findViewById(R.id.live_listview)).setRefreshing();
			// Waits for one row more than before, but never more than 10. For example, 3 rows
			// waits for 4, while 10 rows still waits for 10.
			waitForRows(0, Math.min(10, before + 1));
			assertTrue(text(list(0), "晚间新闻"));
		} finally {
			// Removed in finally so other tests see the server's original lives.
			SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives").remove(l);
		}
	}

	@Test
	public void searchAndMyLive() throws Exception {
		activity.findViewById(R.id.go_live_search).performClick();
		// The shadow hands out started intents in order, so each assertion reads the intent from
		// the click just before it.
		assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.go_my_live).performClick();
		assertEquals(MineLiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
