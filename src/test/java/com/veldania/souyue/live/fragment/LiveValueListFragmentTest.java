package com.veldania.souyue.live.fragment;

import android.content.Intent;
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
		waitForText("周末音乐会");
	}

	/** the shown TextView of this text under root, or null */
	static TextView text(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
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
		assertTrue(notice, notice.contains("小悦") && notice.contains("分钟后开始"));
		// banner: title of the first image; a tap opens the forecast page of 801
		assertEquals("新年晚会预告", ((TextView) activity.findViewById(R.id.value_banner_title)).getText().toString());
		ViewPager banner = (ViewPager) activity.findViewById(R.id.value_scroll_viewpager);
		assertEquals(2, banner.getAdapter().getCount());
		banner.getChildAt(0).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveWebActivity.class.getName(), web.getComponent().getClassName());
		// forecast roll: the two coming forecasts; a tap opens the forecast list
		TextView count = (TextView) activity.findViewById(R.id.more_forecast_count);
		assertTrue(count.getText().toString(), count.getText().toString().contains("2"));
		((View) count.getParent()).performClick();
		Intent forecasts = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForecastListActivity.class.getName(), forecasts.getComponent().getClassName());
	}

	@Test
	public void categoriesFilterTheList() throws Exception {
		text(activity.getWindow().getDecorView(), "运动").performClick();
		waitForText("夜跑直播");
		assertEquals(1, fragment.forecastAdapter.getCount());
		assertNull(text(activity.getWindow().getDecorView(), "周末音乐会"));
		text(activity.getWindow().getDecorView(), "推荐").performClick();
		waitForText("周末音乐会");
		assertEquals(3, fragment.forecastAdapter.getCount());
	}

	@Test
	public void pullRefreshAndPaging() throws Exception {
		// eleven more lives go on air: the first page holds ten
		JsonArray lives = SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives");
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
		// scrolled to the end: the next page is appended
		fragment.onScroll(list(), 1, 10, 11);
		fragment.onScrollStateChanged(list(), 0);
		LiveTestSupport.waitFor("the second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return fragment.forecastAdapter.getCount() == 14;
			}
		});
		assertNotNull(fragment.forecastAdapter.getItem(13));
	}
}
