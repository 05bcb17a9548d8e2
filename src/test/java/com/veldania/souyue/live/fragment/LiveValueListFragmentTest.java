/*
 * Hosts LiveValueListFragment in a bare activity and, before each test, waits until a known live
 * title is on screen. Most checks work out what the screen should show from the seeded server
 * state read through SouyueServer.state(). Tests that change that state undo it in finally blocks.
 * Views are located by searching the decor view for a visible TextView with a given text. Waits go
 * through LiveTestSupport.waitFor, and the text wait also calls advance(20) on each poll. onAir
 * and shown turn the server state and the fragment's forecastAdapter into ordered id lists, so
 * whole pages can be compared.
 */
package com.veldania.souyue.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.ForecastListActivity;
import com.veldania.souyue.live.activity.LiveWebActivity;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 价值榜 (直播首页第 0 页): 开播提醒、轮播图、预告滚动条、分类和翻页. */
@RunWith(RobolectricTestRunner.class)
public class LiveValueListFragmentTest {

	private FragmentActivity activity;
	private LiveValueListFragment fragment;

	@Before
	public void open() throws Exception {
		LiveTestSupport.start();
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// as LiveTabManager's page 0
		fragment = LiveValueListFragment.newInstance();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		// Each test starts only once this title is visible, that is, after the first load has been
		// shown.
		waitForText("周末音乐会");
	}

	/** the shown TextView of this text under root, or null */
	static TextView text(View root, String text) {
		// An invisible view hides its whole subtree, so the search returns null there without
		// looking at the children. A list that is GONE therefore counts as absent.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The full text must match exactly; a substring does not count.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		// The search is depth first in child order, so when a text appears twice the first one in
		// layout order is returned.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void waitForText(final String text) throws Exception {
		LiveTestSupport.waitFor(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				LiveTestSupport.advance(20);
				return text(activity.getWindow().getDecorView(), text) != null;
			}
		});
	}

	private ListView list() {
		return ((PullToRefreshListView) activity.findViewById(R.id.live_listview)).getRefreshableView();
	}

	@Test
	public void noticeBannerAndForecastRoll() throws Exception {
		// 小悦's own forecast 801 starts later: the notice greets her
		String notice = ((TextView) activity.findViewById(R.id.notice_title)).getText().toString();
		// The notice text is passed as the failure message, so a mismatch shows what was actually
		// displayed.
		assertTrue(notice, notice.contains("小悦") && notice.contains("分钟后开始"));
		// banner: title of the first image; a tap opens the forecast page of 801
		assertEquals("新年晚会预告", ((TextView) activity.findViewById(R.id.value_banner_title)).getText().toString());
		ViewPager banner = (ViewPager) activity.findViewById(R.id.value_scroll_viewpager);
		assertEquals(2, banner.getAdapter().getCount());
		// Child 0 of the pager stands for the first banner here, and its click starts the web
		// activity that is read just below.
		banner.getChildAt(0).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveWebActivity.class.getName(), web.getComponent().getClassName());
		// forecast roll: the two coming forecasts; a tap opens the forecast list
		TextView count = (TextView) activity.findViewById(R.id.more_forecast_count);
		int coming = 0;
		for (com.google.gson.JsonElement e : SouyueServer.state().getAsJsonObject("live").getAsJsonArray("foreshows")) {
			// A forecast counts as coming when its beginTime, in epoch milliseconds, is later than
			// now. The label only has to contain that number, so with two coming forecasts any
			// label holding "2" passes.
			if (e.getAsJsonObject().get("beginTime").getAsLong() > System.currentTimeMillis()) {
				coming++;
			}
		}
		assertTrue(count.getText().toString(), count.getText().toString().contains(String.valueOf(coming)));
		((View) count.getParent()).performClick();
		Intent forecasts = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForecastListActivity.class.getName(), forecasts.getComponent().getClassName());
	}

	@Test
	public void theBannerKnowsItsHostAndTheBookingAfterAReload() throws Exception {
		// 小悦 hosts 801 and has booked it since the list was loaded
		com.google.gson.JsonArray booked = null;
		for (com.google.gson.JsonElement e : SouyueServer.state().getAsJsonObject("live").getAsJsonArray("foreshows")) {
			if ("801".equals(e.getAsJsonObject().get("foreshowId").getAsString())) {
				booked = e.getAsJsonObject().getAsJsonArray("appointments");
			}
		}
		// User 1001 is added to 801's appointments only if absent, and removed in finally only in
		// that case, so the seeded state is left as it was found.
		boolean had = booked.contains(new com.google.gson.JsonPrimitive("1001"));
		if (!had) {
			booked.add("1001");
		}
		try {
			((PullToRefreshListView) activity.findViewById(R.id.live_listview)).setRefreshing();
			LiveTestSupport.waitFor("the reloaded banners", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// Polls until the reloaded first banner reports isOpenRemind 1, which is the
					// booking added above seen through the refresh.
					return ((com.veldania.souyue.live.model.RollImgList) fragment.rollImgList.get(0)).getIsOpenRemind() == 1;
				}
			});
			((ViewPager) activity.findViewById(R.id.value_scroll_viewpager)).getChildAt(0).performClick();
			Intent web = shadowOf(activity).getNextStartedActivity();
			assertTrue(web.getBooleanExtra(LiveWebActivity.EXTRA_ISHOST, false));
			assertTrue(web.getBooleanExtra(LiveWebActivity.EXTRA_HAS_OPEN_REMIND, false));
		} finally {
			if (!had) {
				booked.remove(new com.google.gson.JsonPrimitive("1001"));
			}
		}
	}

	@Test
	public void categoriesFilterTheList() throws Exception {
		// text() returns a visible TextView, so the tap goes to the category label as it is shown.
		text(activity.getWindow().getDecorView(), "运动").performClick();
		waitForText("夜跑直播");
		// shown() must equal onAir for category 2, in order. Further down, the recommended tab is
		// compared against onAir(null), which covers every category.
		assertEquals(onAir("2"), shown());
		// Only the visible tree is searched, so the live title must no longer be shown under this
		// category.
		assertNull(text(activity.getWindow().getDecorView(), "周末音乐会"));
		text(activity.getWindow().getDecorView(), "推荐").performClick();
		waitForText("周末音乐会");
		assertEquals(onAir(null), shown());
	}

	/** a category answers one banner fewer; the banner, still of the first answer, turns to its last image */
	@Test
	public void theBannerTurnsAfterACategoryWithFewerImages() throws Exception {
		JsonArray banners = SouyueServer.state().getAsJsonObject("livelist").getAsJsonArray("banners");
		// remove(1) hands back the element, so finally can put it back. With the two seeded
		// banners, taking index 1 out and appending it again restores the original order.
		com.google.gson.JsonElement second = banners.remove(1);
		try {
			text(activity.getWindow().getDecorView(), "运动").performClick();
			LiveTestSupport.waitFor("the category's lives", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// A filled forecastAdapter is taken as the sign that the category answer has
					// arrived.
					return fragment.forecastAdapter.getCount() > 0;
				}
			});
			((ViewPager) activity.findViewById(R.id.value_scroll_viewpager)).setCurrentItem(1);
			assertEquals("直播活动", ((TextView) activity.findViewById(R.id.value_banner_title)).getText().toString());
		} finally {
			banners.add(second);
		}
	}

	/** a pull answered while the network is down shows the error; back online, a tap on it loads the list */
	@Test
	public void aTapOnTheNetErrorLoadsOnceTheNetworkIsBack() throws Exception {
		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// Null active network info is how ConnectivityManager reports no connection. The original
		// value is kept so it can be restored before the retry tap.
		shadowOf(network).setActiveNetworkInfo(null);
		final PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.live_listview);
		final View error = fragment.getView().findViewById(R.id.ll_data_loading);
		pull.setRefreshing();
		LiveTestSupport.waitFor("the network error", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both conditions must hold: the pull has finished, and the error view is showing.
				return !pull.isRefreshing() && error.getVisibility() == View.VISIBLE;
			}
		});
		shadowOf(network).setActiveNetworkInfo(online);
		error.performClick();
		LiveTestSupport.waitFor("the list again", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return error.getVisibility() == View.GONE;
			}
		});
	}

	/** ids of the server's lives and replays (of category, or all), the first page of ten */
	static java.util.List<String> onAir(String category) {
		java.util.List<String> ids = new java.util.ArrayList<String>();
		for (com.google.gson.JsonElement e : SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives")) {
			JsonObject l = e.getAsJsonObject();
			// Entries with status 0 are left out, and collection stops at ten even when more
			// match. The ids keep the order of the server array.
			if (l.get("status").getAsInt() != 0 && ids.size() < 10
					&& (category == null || category.equals(l.get("categoryId").getAsString()))) {
				ids.add(l.get("liveId").getAsString());
			}
		}
		return ids;
	}

	private java.util.List<String> shown() {
		java.util.List<String> ids = new java.util.ArrayList<String>();
		for (int i = 0; i < fragment.forecastAdapter.getCount(); i++) {
			ids.add(fragment.forecastAdapter.getItem(i).getLiveId());
		}
		return ids;
	}

	@Test
	public void pullRefreshAndPaging() throws Exception {
		// eleven more lives go on air: the first page holds ten
		JsonArray lives = SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives");
		// Adds copies of live 501 with ids 601 to 611 and rooms 9601 to 9611. These eleven alone
		// are more than one page of ten.
		for (int i = 1; i <= 11; i++) {
			JsonObject l = LiveTestSupport.live("501").deepCopy();
			l.addProperty("liveId", String.valueOf(600 + i));
			l.addProperty("roomId", 9600 + i);
			l.addProperty("title", "新直播 " + i);
			lives.add(l);
		}
		try {
			refreshAndPage();
		} finally {
			// Walks backwards so that a removal does not shift the indices still to be visited.
			// Any liveId above 600 is treated as one added here.
			for (int i = lives.size() - 1; i >= 0; i--) {
				if (lives.get(i).getAsJsonObject().get("liveId").getAsInt() > 600) {
					lives.remove(i);
				}
			}
		}
	}

	private void refreshAndPage() throws Exception {
		((PullToRefreshListView) activity.findViewById(R.id.live_listview)).setRefreshing();
		LiveTestSupport.waitFor("the first page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return fragment.forecastAdapter.getCount() == 10;
			}
		});
		assertEquals(onAir(null), shown());
		// scrolled to the end: the next page is appended
		fragment.onScroll(list(), 1, 10, 11);
		fragment.onScrollStateChanged(list(), 0);
		LiveTestSupport.waitFor("the second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return fragment.forecastAdapter.getCount() > 10;
			}
		});
		// the rows after the first page, none twice: the new lives up to 新直播 11
		java.util.List<String> ids = shown();
		// A set as large as the list means no id appears twice after page two is appended.
		assertEquals(ids.size(), new java.util.HashSet<String>(ids).size());
		// 611 is last in the server array, after the seeded lives and 601 to 610, so it can only
		// appear once the second page has loaded.
		assertTrue(ids.toString(), ids.contains("611"));
	}
}
