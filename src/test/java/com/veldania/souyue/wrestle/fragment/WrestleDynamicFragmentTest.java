package com.veldania.souyue.wrestle.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.wrestle.bean.WrestleShortPlayerBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 主界面「动态」tab: 热门短视频两条一行; 点「最新」换到最新的列表. */
@RunWith(RobolectricTestRunner.class)
public class WrestleDynamicFragmentTest {

	@Test
	public void dynamicTabShowsHotThenLatest() throws Exception {
		SouyueServer.start();
		Intent intent = new Intent().putExtra(MainActivity.EXTRA_TAB, 8);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		WrestleDynamicFragment tab = (WrestleDynamicFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.main_content);

		// 打开在「热门」: 6 条热门动态, 两条一行
		ListView hot = waitForRows(tab);
		assertEquals(3, hot.getAdapter().getCount() - hot.getHeaderViewsCount() - hot.getFooterViewsCount());
		WrestleShortPlayerBean first = (WrestleShortPlayerBean) hot.getAdapter().getItem(hot.getHeaderViewsCount());
		assertEquals("擂台第一拳", first.getLeftDynamic().getTitle());
		assertEquals("膝撞教学", first.getRightDynamic().getTitle());

		// 点「最新」: 最新的 10 条 (一页), 5 行
		LinearLayout tabs = (LinearLayout) ((ViewGroup) tab.getView().findViewById(R.id.gctv_index_indicator)).getChildAt(0);
		assertEquals("最新", ((TextView) tabs.getChildAt(0)).getText().toString());
		tabs.getChildAt(0).performClick();
		ListView latest = waitForRows(tab);
		assertEquals(5, latest.getAdapter().getCount() - latest.getHeaderViewsCount() - latest.getFooterViewsCount());
		WrestleShortPlayerBean row = (WrestleShortPlayerBean) latest.getAdapter().getItem(latest.getHeaderViewsCount());
		assertEquals("后手直拳练习", row.getRightDynamic().getTitle());

		// 换到「首页」tab 再回来: 页面重建, 动态重新列出
		LinearLayout bar = (LinearLayout) main.findViewById(R.id.main_tabbar);
		bar.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		bar.getChildAt(8).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitForRows((WrestleDynamicFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content));
	}

	/** 当前页的列表, 等到它有了行 */
	static ListView waitForRows(WrestleDynamicFragment tab) throws InterruptedException {
		ListView list = null;
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			View page = tab.getCurrentFragment().getView();
			if (page != null) {
				list = (ListView) ((PullToRefreshListView) page.findViewById(R.id.essence_post_list)).getRefreshableView();
				if (list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()) {
					return list;
				}
			}
			Thread.sleep(50);
		}
		assertTrue("rows never came", false);
		return list;
	}
}
