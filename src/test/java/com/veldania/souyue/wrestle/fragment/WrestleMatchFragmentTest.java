/*
 * Hosts WrestleMatchFragment alone in a FragmentActivity, with competition c1 and pageType 2 as
 * its arguments. It waits for the adapter to fill from the server, then clicks a row and checks
 * that WrestleVideoActivity starts with that match's VideoDetailItem and ticket price.
 */
package com.veldania.souyue.wrestle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.veldania.souyue.R;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.video.VideoDetailItem;
import com.veldania.souyue.wrestle.activity.WrestleVideoActivity;
import com.veldania.souyue.wrestle.bean.WrestleMatchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 赛事的比赛视频列表: 列出该赛事的比赛, 点一场打开比赛视频页. */
@RunWith(RobolectricTestRunner.class)
public class WrestleMatchFragmentTest {

	@Test
	public void competitionMatchesOpenVideo() throws Exception {
		SouyueServer.start();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		WrestleMatchFragment fragment = new WrestleMatchFragment();
		Bundle args = new Bundle();
		args.putString("competitionId", "c1");
		args.putInt("pageType", 2);
		fragment.setArguments(args);
		// commitNow attaches the fragment synchronously, so getView is ready on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.essence_post_list)).getRefreshableView();
		// Polls until the adapter has rows or 200 passes of 50 ms run out, and then checks the
		// count exactly.
		for (int i = 0; i < 200 && fragment.adapter.getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(3, fragment.adapter.getCount());
		assertEquals("金腰带卫冕战", ((WrestleMatchBean) fragment.adapter.getItem(0)).getTitle());

		// 第 0 行是下拉的头部: 第二场在第 2 行
		list.performItemClick(null, 2, 2);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(WrestleVideoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("中量级半决赛", ((VideoDetailItem) started.getSerializableExtra("VideoDetailItem")).getTitle());
		assertEquals("198元", started.getStringExtra("ticketPrice"));
	}
}
