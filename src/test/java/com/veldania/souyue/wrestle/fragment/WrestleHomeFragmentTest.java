/*
 * Opens MainActivity on tab 3 and checks WrestleHomeFragment, which shows competitions as
 * indicator tabs with a WrestleMatchFragment page for the current one. Each test waits through
 * waitForMatches until the current page's adapter holds the expected count. The tests then check
 * match titles, the header click that starts SearchAllActivity, a rebuild after leaving and
 * returning to the tab, and that a pull-to-refresh on the first page leaves its three matches.
 */
package com.veldania.souyue.wrestle.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.SearchAllActivity;
import com.veldania.souyue.wrestle.bean.WrestleMatchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 主界面「摔角」tab: 导航的赛事各成一页, 列出该赛事的比赛; 点头部打开搜索. */
@RunWith(RobolectricTestRunner.class)
public class WrestleHomeFragmentTest {

	@Test
	public void wrestleTabListsCompetitionsAndOpensSearch() throws Exception {
		SouyueServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_TAB, 3))
				.setup().get();
		WrestleHomeFragment tab = (WrestleHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);

		// 第一页: 金腰带赛 (c1) 的 3 场比赛
		WrestleMatchFragment first = waitForMatches(tab, 3);
		// Child 0 of the indicator is the strip of competition labels, and its two children mean
		// two competitions.
		LinearLayout tabs = (LinearLayout) ((ViewGroup) tab.getView().findViewById(R.id.circle_index_indicator)).getChildAt(0);
		assertEquals(2, tabs.getChildCount());
		assertEquals("金腰带赛", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("金腰带卫冕战", ((WrestleMatchBean) first.adapter.getItem(0)).getTitle());

		// 点「新人赛」: c2 的 1 场
		tabs.getChildAt(1).performClick();
		WrestleMatchFragment second = waitForMatches(tab, 1);
		assertEquals("新人挑战赛", ((WrestleMatchBean) second.adapter.getItem(0)).getTitle());

		// 点头部: 打开搜索页
		tab.getView().findViewById(R.id.wrestle_home_layout).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchAllActivity.class.getName(), started.getComponent().getClassName());

		// 换到「动态」tab 再回来: 页面重建, 第一页的比赛重新列出
		LinearLayout bar = (LinearLayout) main.findViewById(R.id.main_tabbar);
		bar.getChildAt(8).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		bar.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Fetched again, because returning to the tab creates a new fragment instance.
		tab = (WrestleHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		waitForMatches(tab, 3);
	}

	@Test
	public void pullDownReloadsFirstPageOfMatches() throws Exception {
		SouyueServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_TAB, 3))
				.setup().get();
		WrestleMatchFragment first = waitForMatches((WrestleHomeFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.main_content), 3);

		// 下拉刷新: 重新列出第一页的 3 场 (而非最后一场之后的空页)
		first.listView.refresh();
		for (int i = 0; i < 200 && first.listView.isRefreshing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(3, first.adapter.getCount());
		assertEquals("金腰带卫冕战", ((WrestleMatchBean) first.adapter.getItem(0)).getTitle());
	}

	/** 当前页 (比赛列表), 等到它有 count 行 */
	static WrestleMatchFragment waitForMatches(WrestleHomeFragment tab, int count) throws InterruptedException {
		// Polls up to 200 times with 50 ms sleeps. The count must match exactly, so a page with
		// more or fewer rows keeps the loop waiting.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The instanceof check also rejects null while the page does not exist yet.
			if (tab.getCurrentFragment() instanceof WrestleMatchFragment) {
				WrestleMatchFragment page = (WrestleMatchFragment) tab.getCurrentFragment();
				if (page.adapter != null && page.adapter.getCount() == count) {
					return page;
				}
			}
			Thread.sleep(50);
		}
		// Fails with a message if the count never shows up, and the return null is not reached.
		assertTrue("matches never came", false);
		return null;
	}
}
