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

import static org.junit.Assert.assertEquals;

/** 一个分类的价值直播列表 (分类 2 运动): 首页, 下拉刷新. */
@RunWith(RobolectricTestRunner.class)
public class LiveValueInnerViewTest {

	private ListView list;

	@Before
	public void open() throws Exception {
		LiveTestSupport.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LiveValueInnerView view = new LiveValueInnerView(activity, 2);
		activity.setContentView(view);
		list = ((PullToRefreshListView) view.findViewById(R.id.live_listview)).getRefreshableView();
	}

	private String titles(final int count) throws Exception {
		LiveTestSupport.waitFor(count + " lives", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lives().size() == count;
			}
		});
		return lives().toString();
	}

	private java.util.List<String> lives() {
		java.util.List<String> titles = new java.util.ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof LiveListInfo) {
				titles.add(((LiveListInfo) list.getAdapter().getItem(i)).getTitle());
			}
		}
		return titles;
	}

	@Test
	public void showsTheCategoryAndRefreshes() throws Exception {
		assertEquals("[夜跑直播]", titles(1));
		// 阿杰's run 504 goes on air; a pull shows it
		JsonObject run = LiveTestSupport.live("504");
		run.addProperty("status", 1);
		try {
			((PullToRefreshListView) ((android.view.View) list.getParent()).findViewById(R.id.live_listview)).setRefreshing();
			assertEquals("[跑步训练营, 夜跑直播]", titles(2));
		} finally {
			run.addProperty("status", 0);
		}
	}
}
