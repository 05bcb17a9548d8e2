/*
 * Launches the app's launcher activity against SouyueServer. The test checks that the tab bar
 * shows the eleven configured tabs in order and starts on tab 0. It then taps the "网页" tab and
 * checks that its index, selected state and type follow.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherShowsConfiguredTabsAndTapSelectsOne() throws Exception {
		// 首页 tab 一启动就请求后台: 先有替身服务器, UrlConfig 的主机才指向它
		SouyueServer.start();
		// The package's launch intent must resolve to MainActivity itself.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.veldania.souyue");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		LinearLayout tabBar = (LinearLayout) activity.findViewById(R.id.main_tabbar);
		// Each tab bar child is a TextView; index 4 is "网页" and index 5 is "社群".
		String[] names = {"首页", "资讯", "兴趣圈", "摔角", "网页", "社群", "视频", "搜索", "动态", "订阅", "悦读"};
		assertEquals(names.length, tabBar.getChildCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) tabBar.getChildAt(i)).getText().toString());
		}
		assertEquals(0, activity.getCurrentTab());

		tabBar.getChildAt(4).performClick();
		// After the tap, only the tapped tab is selected and the first tab is cleared.
		assertEquals(4, activity.getCurrentTab());
		assertTrue(tabBar.getChildAt(4).isSelected());
		assertFalse(tabBar.getChildAt(0).isSelected());
		// The "网页" tab reports the type "url".
		assertEquals("url", activity.getType());
	}
}
