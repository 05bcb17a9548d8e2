/*
 * Hosts a CommunityLiveFragment for srp-news in a bare FragmentActivity and checks that the
 * community's two lives load. It also checks that the forecast bar shows the count and title of
 * its single foreshow, and that tapping the bar starts ForecastListActivity with the same srpId.
 */
package com.veldania.souyue.live.fragment;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.ForecastListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityLiveFragmentTest {

	/** A community's lives with the forecast bar above them; tapping the bar opens its forecasts. */
	@Test
	public void showsTheCommunityLivesAndOpensItsForecasts() throws Exception {
		LiveTestSupport.start();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final CommunityLiveFragment fragment = CommunityLiveFragment.newInstance(host);
		// The srpId must be set before commitNow, which attaches the fragment and builds its view
		// synchronously.
		fragment.setSrpId("srp-news");
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		LiveTestSupport.waitFor("the community's lives", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return fragment.getAdapter().getCount() == 2;
			}
		});
		// The type test comes first, so an item of another kind fails on the title instead of
		// throwing a ClassCastException.
		assertEquals("周末音乐会", fragment.getAdapter().getItem(0) instanceof com.veldania.souyue.live.model.LiveListInfo
				? ((com.veldania.souyue.live.model.LiveListInfo) fragment.getAdapter().getItem(0)).getTitle() : "");
		TextView count = (TextView) fragment.getView().findViewById(R.id.more_forecast_count);
		assertEquals("1场", count.getText().toString());
		// the roll names the community's foreshow
		assertEquals("新年晚会", ((TextView) fragment.getView().findViewById(R.id.tv_front)).getText().toString());

		// The bar is the header layout's first child, and its click starts the next screen from
		// the host activity.
		fragment.getHeaderLayout().getChildAt(0).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(ForecastListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("srp-news", next.getStringExtra("srpId"));
	}
}
