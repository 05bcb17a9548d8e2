/*
 * Starts the local test server, hosts the star appearance fragment for uid 2002 in a bare
 * activity, and polls the main looper until the grid's adapter has rows. It then checks the grid's
 * columns, its row count and its first row. After clicking that row it checks the read flag, the
 * started activity, and the live id and room number that CurLiveInfo returns.
 */
package com.veldania.souyue.live.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.veldania.souyue.R;
import com.veldania.souyue.live.bean.LiveItemBean;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 明星出镜宫格: 两列显示第一页, 点一项标为已读并打开它. */
@RunWith(RobolectricTestRunner.class)
public class LiveStarAppearanceFragmentTest {

	@Test
	public void gridShowsAppearancesAndOpensOne() throws Exception {
		SouyueServer.start();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LiveStarAppearanceFragment fragment = LiveStarAppearanceFragment.newInstance(2002L);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		GridView grid = ((PullToRefreshGridView) fragment.getView().findViewById(R.id.live_content_gv)).getRefreshableView();
		// Polls at most 200 times, 50 ms apart, which is about ten seconds. Each round idles the
		// main looper so the load's callbacks can run. The loop stops as soon as the adapter has
		// any row, and the asserts below fail if it never fills.
		for (int i = 0; i < 200 && grid.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(2, grid.getNumColumns());
		assertEquals(10, grid.getAdapter().getCount());
		LiveItemBean first = (LiveItemBean) grid.getAdapter().getItem(0);
		assertEquals("出镜 1", first.getTitle());

		// A null view and a zero id are enough here: performItemClick passes position 0 to the
		// grid's item click listener.
		grid.performItemClick(null, 0, 0);
		assertTrue(first.isHasRead());
		Intent started = shadowOf(host).getNextStartedActivity();
		assertNotNull(started);
		// an appearance of 阿杰's live 505 opens its room
		assertEquals(com.veldania.souyue.live.activity.LiveActivity.class.getName(), started.getComponent().getClassName());
		// These are static getters, so they report whatever the click stored for the live that was
		// opened.
		assertEquals("505", com.veldania.souyue.live.model.CurLiveInfo.getLiveId());
		assertEquals(9005, com.veldania.souyue.live.model.CurLiveInfo.getRoomNum());
	}
}
