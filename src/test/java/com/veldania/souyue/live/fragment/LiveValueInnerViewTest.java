/*
 * Puts a LiveValueInnerView for category 2 into a plain activity and compares its list with the
 * server's state. waitForCategory polls until the live ids on screen equal the ids
 * LiveValueListFragmentTest.onAir gives for that category. The test then adds a copy of live 505
 * under a new id, triggers a pull refresh and waits again. A finally block removes the added
 * entry, so the shared server state is back in its seeded form for later tests.
 */
package com.veldania.souyue.live.fragment;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.SouyueServer;

import static org.junit.Assert.assertTrue;

/** 一个分类的价值直播列表 (分类 2 运动): 首页, 下拉刷新. */
@RunWith(RobolectricTestRunner.class)
public class LiveValueInnerViewTest {

	/**
	 * Only the inner ListView is kept; the pull widget is looked up again when it is needed.
	 */
	private ListView list;

	@Before
	public void open() throws Exception {
		LiveTestSupport.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LiveValueInnerView view = new LiveValueInnerView(activity, 2);
		activity.setContentView(view);
		list = ((PullToRefreshListView) view.findViewById(R.id.live_listview)).getRefreshableView();
	}

	/** waits until the list shows the server's lives of category 2 */
	private void waitForCategory() throws Exception {
		LiveTestSupport.waitFor("the lives of category 2", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// List equality checks order as well as content, so the view must keep the
				// server's order and onAir's cap of ten.
				return lives().equals(LiveValueListFragmentTest.onAir("2"));
			}
		});
	}

	private java.util.List<String> lives() {
		java.util.List<String> ids = new java.util.ArrayList<String>();
		// Only LiveListInfo rows are collected, so any other row types are skipped. A null adapter
		// gives an empty list instead of throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof LiveListInfo) {
				ids.add(((LiveListInfo) list.getAdapter().getItem(i)).getLiveId());
			}
		}
		return ids;
	}

	@Test
	public void showsTheCategoryAndRefreshes() throws Exception {
		waitForCategory();
		assertTrue(lives().contains("505"));
		// a new run of category 2 goes on air; a pull shows it
		JsonObject run = LiveTestSupport.live("505").deepCopy();
		run.addProperty("liveId", "620");
		SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives").add(run);
		try {
			((PullToRefreshListView) ((android.view.View) list.getParent()).findViewById(R.id.live_listview)).setRefreshing();
			waitForCategory();
			assertTrue(lives().contains("620"));
		} finally {
			// Runs even when an assert fails, because the server state is shared with the tests
			// that run later.
			SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives").remove(run);
		}
	}
}
