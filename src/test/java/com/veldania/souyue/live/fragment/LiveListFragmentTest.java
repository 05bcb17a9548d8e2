package com.veldania.souyue.live.fragment;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LiveListFragmentTest {

	/** The live ranking list shows the lives on air; a pull brings in one that started since. */
	@Test
	public void showsTheLivesOnAirAndRefreshesOnPull() throws Exception {
		LiveTestSupport.start();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LiveListFragment fragment = new LiveListFragment();
		Bundle args = new Bundle();
		args.putInt("EXTRA_rankListType", 0);
		fragment.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		final PullToRefreshListView list = (PullToRefreshListView) fragment.getView().findViewById(R.id.live_listview);
		final ListView rows = list.getRefreshableView();
		LiveTestSupport.waitFor("the lives on air", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter count includes the wrapped header and footers. Passing 1 + footers
				// means at least one live row is in, with one header row taken for granted.
				return rows.getAdapter() != null && rows.getAdapter().getCount() > 1 + rows.getFooterViewsCount();
			}
		});
		// the lives on air in the server's state (2 in the seed; an earlier test may have left one more)
		int onAir = 0;
		for (com.google.gson.JsonElement e : server.SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives")) {
			onAir += e.getAsJsonObject().get("status").getAsInt() == 1 ? 1 : 0;
		}
		// The fragment's own adapter holds only lives, so it must match the on-air count exactly.
		assertEquals(onAir, fragment.adapter.getCount());
		// frame lays the rows out, so getChildAt returns views. Child 0 is the header, so child 1
		// is the first live.
		LiveTestSupport.frame(host);
		assertEquals("周末音乐会", ((TextView) rows.getChildAt(1).findViewById(R.id.live_item_title)).getText().toString());

		// 阿杰's live 504 goes on air; the user pulls the list down
		JsonObject live = LiveTestSupport.live("504");
		// This edits the server's live object in place, so the refresh request already sees 504 as
		// on air.
		live.addProperty("status", 1);
		list.setRefreshing();
		final LiveListFragment f = fragment;
		final int expected = onAir + 1;
		LiveTestSupport.waitFor("the refreshed list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait also requires the refresh to have ended, so the pull is complete and
				// not just the new row.
				return f.adapter.getCount() == expected && !list.isRefreshing();
			}
		});
		// Puts 504 back off air so later tests count the seed's lives.
		live.addProperty("status", 0);
	}
}
