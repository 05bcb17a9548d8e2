/*
 * Checks where taps on the value list lead. Each test hosts LiveValueListFragment in a bare
 * FragmentActivity and waits until the list has laid out rows. It then taps a row or a banner
 * page, or dispatches a parsed series item, and reads the started Intent from the activity's
 * shadow. Row 0 below the headers must open the live room and set the current live's id and room
 * number. Row 1 must open the replay page, the banner's second page a web view intent, and an item
 * of viewType 10003 the series page.
 */
package com.veldania.souyue.live.utils;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.GsonBuilder;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.activity.LiveReViewPlayActivity;
import com.veldania.souyue.live.activity.LiveSeriesDetailActivity;
import com.veldania.souyue.live.fragment.LiveValueListFragment;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import adapter.BaseDelegatedModAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 列表项按 invokeType 打开: 直播进直播间, 回放进回放页, 活动图开网页, 系列进系列页. */
@RunWith(RobolectricTestRunner.class)
public class LiveItemDispatcherTest {

	private FragmentActivity activity;
	private ListView list;

	@Before
	public void open() throws Exception {
		LiveTestSupport.start();
		// commitNow adds the fragment at once, so its list view can be looked up on the next line.
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, LiveValueListFragment.newInstance()).commitNow();
		list = ((PullToRefreshListView) activity.findViewById(R.id.live_listview)).getRefreshableView();
		// Each poll moves the clock by 20 and goes on until at least three children are laid out,
		// headers included, so the rows tapped below exist.
		LiveTestSupport.waitFor("the value list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				LiveTestSupport.advance(20);
				return list.getChildCount() >= 3;
			}
		});
	}

	/** taps the row'th row below the headers, as the user does; a tap within two seconds of another is dropped */
	private Intent tap(int index) throws Exception {
		int row = list.getHeaderViewsCount() + index;
		// lastClickTime is reset through reflection before every tap. Since set is passed null,
		// the field is static, and a recent click kept there would get the next tap dropped.
		Field last = LiveValueListFragment.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.set(null, 0L);
		// getChildAt counts only visible children, so the adapter position becomes a child index
		// by subtracting the first visible position; for example row 3 with first visible position
		// 0 is child 3.
		View view = list.getChildAt(row - list.getFirstVisiblePosition());
		list.performItemClick(view, row, list.getItemIdAtPosition(row));
		// Gives the next Intent the activity started, or null if the tap started none.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void liveRowOpensTheRoom() throws Exception {
		Intent room = tap(0);
		assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
		// The live row's values are also kept in CurLiveInfo: id 501 and room 9001.
		assertEquals("501", CurLiveInfo.getLiveId());
		assertEquals(9001, CurLiveInfo.getRoomNum());
	}

	@Test
	public void replayRowOpensTheReplay() throws Exception {
		Intent replay = tap(1);
		assertEquals(LiveReViewPlayActivity.class.getName(), replay.getComponent().getClassName());
	}

	@Test
	public void activityBannerOpensTheWebAndSeriesOpenItsPage() throws Exception {
		ViewPager banner = (ViewPager) activity.findViewById(R.id.value_scroll_viewpager);
		// Shown without animation; the 20 advanced after it lets the pager settle its pages.
		banner.setCurrentItem(1, false);
		LiveTestSupport.advance(20);
		// Every child is clicked, since a ViewPager's child order need not match its page order;
		// started intents that are not ACTION_VIEW are skipped below.
		for (int i = 0; i < banner.getChildCount(); i++) {
			banner.getChildAt(i).performClick();
		}
		Intent web = shadowOf(activity).getNextStartedActivity();
		while (web != null && !Intent.ACTION_VIEW.equals(web.getAction())) {
			web = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals("http://m.souyue.example/live/activity", web.getDataString());
		// a series row (10003) of a list answer
		BaseDelegatedMod series = new GsonBuilder().registerTypeAdapter(BaseDelegatedMod.class, new BaseDelegatedModAdapter())
				.create().fromJson("{\"viewType\":10003,\"invokeType\":10003,\"foreshowId\":301,\"title\":\"音乐之夜\"}",
						BaseDelegatedMod.class);
		// Dispatched directly rather than through a row, using a model parsed by Gson with
		// BaseDelegatedModAdapter registered for the type.
		LiveItemDispatcher.dispatchItemClick(activity, series);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveSeriesDetailActivity.class.getName(), page.getComponent().getClassName());
	}
}
