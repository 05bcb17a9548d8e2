/*
 * Exercises the main screen's first tab end to end against the local server. With a saved user,
 * MainActivity opens on tab 0, and the test waits until the fragment has its menu data and the
 * subscribe button shows. It then checks the circle name and the two-page pager, and clicks
 * subscribe twice to join and to leave. After each click it watches the members array of the first
 * circle in the server's state. Finally it switches to tab 3 and back, waiting each time for the
 * hot page to list the expected post.
 */
package com.veldania.souyue.ydypt.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 主界面的圈首页 tab (首页): 显示配置中的兴趣圈和它的各页, 登录用户加入、再退出这个圈.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleIndexFragmentTest {

	@Test
	public void circleIndexTabShowsCircleAndJoinsAndQuits() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 0)).setup().get();
		CircleIndexFragment fragment = (CircleIndexFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.main_content);
		View subscribe = activity.findViewById(R.id.btn_detail_subscribe);
		// Both conditions are needed because menuInfo arrives with a server reply while the button
		// shows only later; the cap is 400 rounds of 25 ms, about 10 seconds.
		for (int i = 0; i < 400 && (fragment.menuInfo == null || subscribe.getVisibility() != View.VISIBLE); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("首页", ((TextView) activity.findViewById(R.id.circle_index_circlename_tv)).getText().toString());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.circle_index_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("推荐企业", pager.getAdapter().getPageTitle(1).toString());
		// The loops below re-read this array's text, so they expect the server to record the join
		// and leave in this same object.
		JsonArray members = home().getAsJsonArray("members");

		// 加入
		subscribe.performClick();
		for (int i = 0; i < 200 && !members.toString().contains("token-1001"); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(members.toString().contains("token-1001"));
		// This loop does not assert; it only waits for the fragment's role to reach 2, so the next
		// click is handled with the role the join produced.
		for (int i = 0; i < 200 && fragment.role != 2; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// 退出
		subscribe.performClick();
		for (int i = 0; i < 200 && members.toString().contains("token-1001"); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(members.toString().contains("token-1001"));
		// Confirms the hot page lists its post again after the leave, before the tab switch starts
		// new requests.
		awaitPost(activity);

		// 换到「摔角」tab 再回来 (各等它的请求答完): 圈的页重建, 帖子重新列出
		LinearLayout bar = (LinearLayout) activity.findViewById(R.id.main_tabbar);
		// settle idles a fixed 40 rounds of 25 ms, about one second, so pending requests of the
		// current tab answer before the switch.
		settle();
		bar.getChildAt(3).performClick();
		settle();
		bar.getChildAt(0).performClick();
		awaitPost(activity);
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** 第一页 (热门) 列出了首页圈的帖子 */
	private static void awaitPost(final MainActivity activity) throws InterruptedException {
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return CommFixture.text(activity.findViewById(R.id.circle_index_viewpager), "搜悦首页: 今日热门") != null;
			}
		});
	}

	/**
	 * Takes the first entry of web.circles as the circle this tab shows, so the test depends on
	 * that order in the server's state.
	 */
	private static JsonObject home() {
		return SouyueServer.state().getAsJsonObject("web").getAsJsonArray("circles").get(0).getAsJsonObject();
	}
}
