/*
 * Tests the fans and following screen against SouyueServer, whose live.fans object maps a user id
 * to the ids of that user's fans. The first test gives user 1001 one fan and switches to the
 * following tab. It then makes 1001 a fan of 2002 on the server and pulls to refresh. The second
 * test recreates the activity and checks that the fans page loads again. Both tests start from
 * LiveTestSupport.start.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveFanceActivityTest {

	/**
	 * Picks the page by its index in the fragment manager's list, where index 0 is treated as fans
	 * and 1 as following. The fragment's view must already exist.
	 */
	private static PullToRefreshListView list(LiveFanceActivity activity, int page) {
		List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
		return (PullToRefreshListView) pages.get(page).getView().findViewById(R.id.live_fance_list);
	}

	private static String firstRow(PullToRefreshListView list) {
		ListView rows = list.getRefreshableView();
		// Position 0 is not a data row here. The waits count 2 for one listed user and 1 for none,
		// so position 1 is the first user.
		return ((TextView) rows.getAdapter().getView(1, null, rows)).getText().toString();
	}

	/** 小悦's fans page shows 阿杰; after she follows him, her following page shows him on a pull. */
	@Test
	public void showsFansAndFollowing() throws Exception {
		LiveTestSupport.start();
		JsonObject fans = SouyueServer.state().getAsJsonObject("live").getAsJsonObject("fans");
		// Makes 2002 the only fan of 1001 and gives 2002 no fans. The fans page gets one row and
		// the following page none.
		fans.add("1001", JsonParser.parseString("[\"2002\"]"));
		fans.add("2002", new JsonArray());
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		LiveFanceActivity.invoke(caller, "1001", "小悦", "", LiveFanceActivity.FANS);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		final LiveFanceActivity activity = Robolectric.buildActivity(LiveFanceActivity.class, intent).setup().get();

		LiveTestSupport.waitFor("the fans and following pages", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both pages must exist before list(activity, 1) is read. For the fans page, a
				// count of 2 means the single fan has loaded.
				return activity.getSupportFragmentManager().getFragments().size() == 2
						&& list(activity, 0).getRefreshableView().getAdapter().getCount() == 2;
			}
		});
		assertEquals("阿杰", firstRow(list(activity, 0)));
		// A count of 1 is the following page with no data row.
		assertEquals(1, list(activity, 1).getRefreshableView().getAdapter().getCount());

		activity.findViewById(R.id.live_follow_tab).performClick();
		assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		LiveTestSupport.run(300); // what the tab switch asked for has answered
		// Adding 1001 to the fans of 2002 makes 1001 follow 2002, so the refreshed following page
		// should list 2002.
		fans.getAsJsonArray("2002").add("1001");
		final PullToRefreshListView following = list(activity, 1);
		following.setRefreshing();
		LiveTestSupport.waitFor("the followed host", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return following.getRefreshableView().getAdapter().getCount() == 2;
			}
		});
		assertEquals("阿杰", firstRow(following));
		// Puts back an empty fan list for 2002 so the follow does not reach later tests.
		fans.add("2002", new JsonArray());
	}

	/** made anew (turned, or back after its process was dropped), the fans page still lists the fans */
	@Test
	public void theFansPageKeepsItsFansWhenMadeAnew() throws Exception {
		LiveTestSupport.start();
		JsonObject fans = SouyueServer.state().getAsJsonObject("live").getAsJsonObject("fans");
		// A deep copy taken before any edits, so the finally block can restore both users'
		// original entries even after the edits.
		JsonObject was = fans.deepCopy();
		fans.add("1001", JsonParser.parseString("[\"2002\"]"));
		fans.add("2002", new JsonArray());
		try {
			Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
			LiveFanceActivity.invoke(caller, "1001", "小悦", "", LiveFanceActivity.FANS);
			ActivityController<LiveFanceActivity> controller = Robolectric.buildActivity(LiveFanceActivity.class,
					shadowOf(caller).getNextStartedActivity()).setup();
			final LiveFanceActivity first = controller.get();
			LiveTestSupport.waitFor("the fans page", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return list(first, 0).getRefreshableView().getAdapter().getCount() == 2;
				}
			});
			// recreate destroys the first instance and builds a new one from its saved state. The
			// wait then checks that the fans list fills again in the new instance.
			final LiveFanceActivity activity = controller.recreate().get();
			LiveTestSupport.waitFor("the fans page made anew", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return list(activity, 0).getRefreshableView().getAdapter().getCount() == 2;
				}
			});
			assertEquals("阿杰", firstRow(list(activity, 0)));
		} finally {
			// Done in finally so a failed assertion still leaves the server's fans as they were.
			for (String user : new String[] {"1001", "2002"}) {
				fans.add(user, was.get(user));
			}
		}
	}

	/** invoke keeps the user in MySelfInfo; later tests start without one. */
	@After
	public void tearDown() {
		MySelfInfo.getInstance().setId(null);
		MySelfInfo.getInstance().setNickname(null);
		MySelfInfo.getInstance().setAvatar(null);
	}
}
