package com.veldania.souyue.ydypt.ui.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.veldania.souyue.R;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.ydypt.activity.MixedModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 一个球的一页 (CSouyueTabInner): 在单独打开的模块页中划到第二个球, 它的列表填上该球的资讯.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CSouyueTabInnerTest {

	@Test
	public void ballPageListFills() throws Exception {
		SouyueServer.start();
		MixedModuleActivity activity = Robolectric.buildActivity(MixedModuleActivity.class, new Intent()
				.putExtra("ModuleUuid", "tab-mixed-module").putExtra("ModuleTitle", "悦读")
				.putExtra("ModuleUrl", UrlConfig.HOST + "module/page.groovy?module_uuid=tab-mixed-module"))
				.setup().get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		for (int i = 0; i < 200 && pager.getChildCount() < 2; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// 划到第二个球 "科技"
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		CSouyueTabInner page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			CSouyueTabInner p = (CSouyueTabInner) pager.getChildAt(i);
			if (p.ball.getId() == 102) {
				page = p;
			}
		}
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
		for (int i = 0; i < 200 && page.adapter.getCount() < 2; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, page.adapter.getCount());
		assertEquals("新款芯片发布", ((SearchResultItem) list.getAdapter().getItem(1)).title());
		assertEquals("开源大会回顾", ((SearchResultItem) list.getAdapter().getItem(2)).title());
		assertTrue(page.pageLoaded);
	}
}
