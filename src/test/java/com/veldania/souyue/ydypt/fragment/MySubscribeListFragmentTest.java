/*
 * Robolectric tests open MainActivity on tab 9, the subscription grid with its hot-recommend
 * popup, either signed in as user 1001 or as a guest. Each test writes a list of subscription ids
 * into the stub server's "gpub"/"mine" object under the user id ("0" for a guest). It then checks
 * the grid adapter, the popup list, the local subscription store and that same server list while
 * rows are subscribed and unsubscribed. Waiting is done by polling: up to 200 rounds of a 20 ms
 * sleep followed by a main-looper drain.
 */
package com.veldania.souyue.ydypt.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.SubscribeListActivity;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.module.User;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import http.RequestManager;
import server.SouyueServer;
import subscription.LocalSubscriptionStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 主界面的订阅 tab: 列出我的订阅, 热门推荐弹层也列出它们; 长按进入编辑, 点一项取消订阅; "全部栏目" 打开订阅列表页; 弹层的一行订阅或取消订阅. */
@RunWith(RobolectricTestRunner.class)
public class MySubscribeListFragmentTest {

	@Test
	public void listsEditsAndDeletesSubscriptions() throws Exception {
		SouyueServer.start();
		// 小悦订阅了 801 美食、802 旅行、803 科技圈
		SouyueServer.state().getAsJsonObject("gpub").getAsJsonObject("mine").add("1001", JsonParser.parseString("[801,802,803]"));
		// userId 1001 matches the key written above.
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 9)).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gpub_grid);
		TextView hot = (TextView) activity.findViewById(R.id.tv_hotrecommed);
		await(grid, 3);
		// 栏目名由另一个请求答来
		for (int i = 0; i < 200 && !"热门推荐".equals(hot.getText().toString()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("热门推荐", hot.getText().toString());
		assertEquals(View.VISIBLE, hot.getVisibility());

		// 热门推荐弹层: 列出已订阅的栏目
		hot.performClick();
		ListView popupList = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// Waits for three rows, one per subscribed column, before the popup is checked.
		for (int i = 0; i < 200 && rows(popupList) < 3; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(3, rows(popupList));
		// A single ACTION_DOWN on the shadow view is enough to close the popup; no ACTION_UP
		// follows.
		activity.findViewById(R.id.shadow).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(View.GONE, activity.findViewById(R.id.popupwindow).getVisibility());

		// 长按进入编辑, 点 "美食" 取消订阅
		layout(grid);
		View first = grid.getChildAt(0);
		// Down at the centre of the first cell; the clock then moves 200 ms past the long-press
		// timeout, so the long press fires before the up event (with a 500 ms timeout, that is 700
		// ms).
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, first.getWidth() / 2, first.getHeight() / 2, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, first.getWidth() / 2, first.getHeight() / 2, 0));
		layout(grid);
		assertEquals("美食 ×", ((TextView) grid.getChildAt(0)).getText().toString());
		// In edit mode a click removes that subscription, so the grid drops to two cells.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		await(grid, 2);
		JsonArray mine = SouyueServer.state().getAsJsonObject("gpub").getAsJsonObject("mine").getAsJsonArray("1001");
		// The array's text is the failure message, and contains is a substring test on that text.
		assertFalse(mine.toString(), mine.toString().contains("801"));
		assertTrue(mine.toString().contains("802"));

		// "全部栏目" 打开订阅列表页
		activity.findViewById(R.id.rl_right).performClick();
		Intent all = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubscribeListActivity.class.getName(), all.getComponent().getClassName());
		assertEquals(R.string.manager_grid_insterest, all.getIntExtra("nav_index", 0));
	}

	@Test
	public void popupRowSubscribesAndUnsubscribes() throws Exception {
		SouyueServer.start();
		// 小悦只订阅了 801 美食
		SouyueServer.state().getAsJsonObject("gpub").getAsJsonObject("mine").add("1001", JsonParser.parseString("[801]"));
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 9)).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gpub_grid);
		await(grid, 1);

		// 热门推荐弹层里搜 "电影" (未订阅), 点它: 进格子, 服务器记下
		ListView popupList = searchMovie(activity);
		// The first tap subscribes, so a second cell appears and the server list gains 804.
		tapFirstRow(popupList);
		await(grid, 2);
		// The new column follows 美食, at adapter position 1.
		assertEquals("电影", ((SuberedItemInfo) grid.getAdapter().getItem(1)).getTitle());
		JsonArray mine = SouyueServer.state().getAsJsonObject("gpub").getAsJsonObject("mine").getAsJsonArray("1001");
		assertTrue(mine.toString(), mine.toString().contains("804"));

		// 再点一次: 取消订阅
		tapFirstRow(popupList);
		await(grid, 1);
		assertFalse(mine.toString(), mine.toString().contains("804"));
	}

	@Test
	public void aGuestsSubscriptionIsKeptAndBecomesABall() throws Exception {
		SouyueServer.start();
		// 游客 (没登录) 已订阅 801 美食, 记在游客的 id "0" 下; 悦读的球从空缓存取
		SouyueServer.state().getAsJsonObject("gpub").getAsJsonObject("mine").add("0", JsonParser.parseString("[801]"));
		UserManager.getInstance().saveUser(null);
		// The ball cache is emptied so the tab-10 launch below asks the stub for balls that
		// include the guest's subscriptions.
		RequestManager.getInstance().clearCache("");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 9)).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gpub_grid);
		await(grid, 1);

		// 热门推荐弹层里搜 "电影", 点它: 进格子与本地订阅, 服务器记在游客下
		ListView popupList = searchMovie(activity);
		tapFirstRow(popupList);
		await(grid, 2);
		JsonArray mine = SouyueServer.state().getAsJsonObject("gpub").getAsJsonObject("mine").getAsJsonArray("0");
		assertEquals("[801,804]", mine.toString());
		List<SuberedItemInfo> stored = new LocalSubscriptionStore().getSubscriptions();
		assertEquals(804, stored.get(stored.size() - 1).getId());

		// 悦读: 固定的四个球之后是游客订阅的两个, 本地订阅仍是它们
		MainActivity yuedu = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 10)).setup().get();
		ViewPager pager = (ViewPager) yuedu.findViewById(R.id.pager);
		for (int i = 0; i < 200 && pager.getAdapter().getCount() != 6; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(6, pager.getAdapter().getCount());
		stored = new LocalSubscriptionStore().getSubscriptions();
		assertEquals("srp-food", stored.get(0).getSrpId());
		assertEquals("srp-movie", stored.get(1).getSrpId());

		// 再点一次: 取消订阅
		tapFirstRow(popupList);
		await(grid, 1);
		assertEquals("[801]", mine.toString());
		// Removes the guest entry so later tests start without guest subscriptions.
		SouyueServer.state().getAsJsonObject("gpub").getAsJsonObject("mine").remove("0");
	}

	@Test
	public void userWhoSignsInWithTheTabOpenSearchesTheirOwnSubscriptions() throws Exception {
		SouyueServer.start();
		JsonObject all = SouyueServer.state().getAsJsonObject("gpub").getAsJsonObject("mine");
		// Kept for the finally block, which also signs out again.
		JsonElement before = all.get("1001");
		// 小悦订阅了 801 美食、804 电影; 以游客打开订阅 tab, 再登录
		all.add("1001", JsonParser.parseString("[801,804]"));
		UserManager.getInstance().saveUser(null);
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class,
					new Intent().putExtra(MainActivity.EXTRA_TAB, 9)).setup().get();
			// Signing in after the tab is built checks that the popup and the search follow the
			// new user and not the guest.
			CommFixture.signIn();
			// 热门推荐弹层列出小悦的两个订阅; 搜 "电影": 它是已订阅的 (点它会取消)
			activity.findViewById(R.id.tv_hotrecommed).performClick();
			ListView popupList = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
			for (int i = 0; i < 200 && rows(popupList) != 2; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			((EditText) activity.findViewById(R.id.et_seach)).setText("电影");
			awaitRow(popupList, "电影");
			// Reads the single row's status at the first data position, after the headers.
			assertEquals("0", ((SuberedItemInfo) popupList.getItemAtPosition(popupList.getHeaderViewsCount())).getStatus());
		} finally {
			all.add("1001", before);
			UserManager.getInstance().saveUser(null);
		}
	}

	/** 打开热门推荐弹层, 等它列出已订阅的美食, 再搜出 "电影" 一行 */
	private static ListView searchMovie(MainActivity activity) throws InterruptedException {
		activity.findViewById(R.id.tv_hotrecommed).performClick();
		ListView popupList = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// Waits for the one-row 美食 list first, so that the one-row 电影 match below comes from the
		// search and not from the initial list.
		awaitRow(popupList, "美食");
		((EditText) activity.findViewById(R.id.et_seach)).setText("电影");
		awaitRow(popupList, "电影");
		// Lays the list out so that tapFirstRow can get its first row view.
		layout(popupList);
		return popupList;
	}

	/** 点弹层的第一行: 未订阅的订阅, 已订阅的取消 */
	private static void tapFirstRow(ListView list) {
		// The header count serves as both the child index and the adapter position of the first
		// data row, which holds while the list is scrolled to the top.
		list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
	}

	private static void await(GridView grid, int count) throws InterruptedException {
		for (int i = 0; i < 200 && grid.getAdapter().getCount() != count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, grid.getAdapter().getCount());
	}

	/** 等弹层只列出 title 一行 */
	private static void awaitRow(ListView list, String title) throws InterruptedException {
		// Stops only when exactly one row is listed and its title matches.
		for (int i = 0; i < 200 && !(rows(list) == 1 && title.equals(((SuberedItemInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle())); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(title, ((SuberedItemInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle());
	}

	private static int rows(ListView list) {
		// A list with no adapter counts as empty; headers and footers are not rows.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void layout(View view) {
		// A fixed 480 by 800 pixel size, set EXACTLY, independent of the device screen.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}
}
