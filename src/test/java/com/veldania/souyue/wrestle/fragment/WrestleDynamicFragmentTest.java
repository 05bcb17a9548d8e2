/*
 * Opens MainActivity on tab 8 with a saved user and checks WrestleDynamicFragment. Its hot, latest
 * and followed pages list dynamics two to a row as WrestleShortPlayerBean, and switching to tab 0
 * and back rebuilds the tab with rows again. waitForRows polls the current page's list, because
 * rows come from the server that is started before the activity is built.
 */
package com.veldania.souyue.wrestle.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.wrestle.bean.WrestleShortPlayerBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 主界面「动态」tab: 热门短视频两条一行; 点「最新」换到最新的列表, 点「关注」是关注的人的. */
@RunWith(RobolectricTestRunner.class)
public class WrestleDynamicFragmentTest {

	@Test
	public void dynamicTabShowsHotThenLatest() throws Exception {
		SouyueServer.start();
		// User 1001 is the account whose follows make up the 关注 page checked below.
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\","
				+ "\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		// The same index 8 is used below as the tab bar child to return to.
		Intent intent = new Intent().putExtra(MainActivity.EXTRA_TAB, 8);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		WrestleDynamicFragment tab = (WrestleDynamicFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.main_content);

		// 打开在「热门」: 6 条热门动态, 两条一行
		ListView hot = waitForRows(tab);
		// Headers and footers are subtracted so that only data rows count: 6 hot items at two per
		// row give 3 rows.
		assertEquals(3, hot.getAdapter().getCount() - hot.getHeaderViewsCount() - hot.getFooterViewsCount());
		WrestleShortPlayerBean first = (WrestleShortPlayerBean) hot.getAdapter().getItem(hot.getHeaderViewsCount());
		assertEquals("擂台第一拳", first.getLeftDynamic().getTitle());
		assertEquals("膝撞教学", first.getRightDynamic().getTitle());
		// Index 2 past the headers is the third and last row, and its right item is the sixth hot
		// dynamic.
		WrestleShortPlayerBean last = (WrestleShortPlayerBean) hot.getAdapter().getItem(hot.getHeaderViewsCount() + 2);
		assertEquals("踢腿速度", last.getRightDynamic().getTitle()); // 第 11 新的一条, 也是热门

		// 点「最新」: 最新的 10 条 (一页), 5 行
		LinearLayout tabs = (LinearLayout) ((ViewGroup) tab.getView().findViewById(R.id.gctv_index_indicator)).getChildAt(0);
		assertEquals("最新", ((TextView) tabs.getChildAt(0)).getText().toString());
		tabs.getChildAt(0).performClick();
		ListView latest = waitForRows(tab);
		assertEquals(5, latest.getAdapter().getCount() - latest.getHeaderViewsCount() - latest.getFooterViewsCount());
		WrestleShortPlayerBean row = (WrestleShortPlayerBean) latest.getAdapter().getItem(latest.getHeaderViewsCount());
		assertEquals("后手直拳练习", row.getRightDynamic().getTitle());

		// 点「关注」: 1001 关注的 2002 的 8 条, 4 行
		tabs.getChildAt(2).performClick();
		ListView follow = waitForRows(tab);
		assertEquals(4, follow.getAdapter().getCount() - follow.getHeaderViewsCount() - follow.getFooterViewsCount());

		// 换到「首页」tab 再回来: 页面重建, 动态重新列出
		LinearLayout bar = (LinearLayout) main.findViewById(R.id.main_tabbar);
		bar.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		bar.getChildAt(8).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Looked up again, because coming back to the tab puts a new fragment instance in
		// main_content.
		waitForRows((WrestleDynamicFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content));
	}

	/** 当前页的列表, 等到它有了行 */
	static ListView waitForRows(WrestleDynamicFragment tab) throws InterruptedException {
		ListView list = null;
		// Up to 200 passes, each idling the main looper and then sleeping 50 ms, about ten seconds
		// in all, so that responses can land between checks.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			View page = tab.getCurrentFragment().getView();
			// Right after a tab switch, the current page may not have created its view yet.
			if (page != null) {
				list = (ListView) ((PullToRefreshListView) page.findViewById(R.id.essence_post_list)).getRefreshableView();
				if (list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()) {
					return list;
				}
			}
			Thread.sleep(50);
		}
		// Fails the test with a message, and the return after it is not reached.
		assertTrue("rows never came", false);
		return list;
	}
}
