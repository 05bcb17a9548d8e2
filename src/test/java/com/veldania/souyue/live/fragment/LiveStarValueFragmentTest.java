/*
 * Counts the lives and forecasts in the server's seeded state whose hostId is 2002. It then shows
 * the star value fragment for that uid and waits until the fragment's adapter fills. The test
 * passes when two counts both equal that number: the fragment's adapter, and the list view's
 * adapter less its header and footer views.
 */
package com.veldania.souyue.live.fragment;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.veldania.souyue.R;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 明星的价值列表: 列出该明星 (主播) 的直播与预告. */
@RunWith(RobolectricTestRunner.class)
public class LiveStarValueFragmentTest {

	@Test
	public void listsTheStarsLives() throws Exception {
		SouyueServer.start();
		int expected = 0;
		// The expected count spans both arrays, so a list that held only lives or only forecasts
		// of this host would fail the equality below.
		for (String key : new String[] {"lives", "foreshows"}) {
			for (JsonElement e : SouyueServer.state().getAsJsonObject("live").getAsJsonArray(key)) {
				if ("2002".equals(e.getAsJsonObject().get("hostId").getAsString())) {
					expected++;
				}
			}
		}
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// 同 GCTVHomeActivity.createFragment: 以明星的 uid 建
		LiveStarValueFragment fragment = LiveStarValueFragment.newInstance(2002L);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.live_listview_lv)).getRefreshableView();
		// Waits for the same ten seconds at most as the other list tests, stopping at the first
		// row.
		for (int i = 0; i < 200 && fragment.adapter.getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(expected, fragment.adapter.getCount());
		// ListView counts header and footer views in its adapter, so they are taken off before
		// comparing with the data rows.
		assertEquals(expected, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
