/*
 * Robolectric tests open the ball screen in MainActivity (tab 10) or MixedModuleActivity against
 * the SouyueServer stub, then check the balls, the ViewPager pages and each page's pull-to-refresh
 * list. Network work finishes off the test thread, so the tests wait through await or settle,
 * which sleep and then drain the main looper. Assertions read either views or the JSON state the
 * stub records, such as the list requests under "mixed". Tests that edit that state put the old
 * value back in a finally block, because the state outlives the test.
 */
package com.veldania.souyue.ydypt.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.view.CirlTitleView;
import com.veldania.souyue.ydypt.activity.MixedModuleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import http.RequestManager;
import server.SouyueServer;
import subscription.LocalSubscriptionStore;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 主界面的混合模块 tab: 首页球, 当前球的列表, 下拉刷新, 滚到底加载下一页, 点球换到它的列表.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MixedModuleFragmentTest {

	interface Check {
		boolean done();
	}

	/** 首页球的缓存在进程里留着: 有缓存时先用缓存, 网络的回答晚到会再次选中中间的球, 所以每个测试都从空缓存开始;
	 * 登录用户还有订阅的球, 所以也从游客开始 (别的测试登录后不退出) */
	@Before
	public void clearBallCache() {
		RequestManager.getInstance().clearCache("");
		UserManager.getInstance().saveUser(null);
	}

	@Test
	public void homeBallsListsRefreshAndLoadMore() throws Exception {
		SouyueServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 10)).setup().get();
		LinearLayout tabBar = (LinearLayout) activity.findViewById(R.id.main_tabbar);
		assertEquals("悦读", ((TextView) tabBar.getChildAt(10)).getText().toString());

		// 首页球: 四个球 (两端各一个占位), 中间是 "推荐"
		final CirlTitleView balls = (CirlTitleView) activity.findViewById(R.id.pageCircleIndicator);
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		await(new Check() {
			public boolean done() {
				// Four pages for four balls, and at least one pager child must exist, because
				// listOfPage reads pager children, not adapter positions.
				return pager.getAdapter().getCount() == 4 && pager.getChildCount() > 0;
			}
		});
		LinearLayout row = (LinearLayout) balls.getChildAt(0);
		// Six ball views for four pages: the placeholder at the left end shifts every real ball by
		// one, so view 2 is page 1 and view 3 is page 2.
		assertEquals(6, row.getChildCount());
		assertEquals("科技", ((TextView) row.getChildAt(2)).getText().toString());
		assertEquals("推荐", ((TextView) activity.findViewById(R.id.circle_center_title_text)).getText().toString());

		// "推荐" 的列表: 第一页 5 条
		final ListView list = listOfPage(pager, 0);
		await(new Check() {
			public boolean done() {
				return itemCount(list) == 5;
			}
		});
		assertEquals("春季新品发布会", item(list, 0).title());

		// 下拉刷新: 重新请求第一页 (先等获得焦点时的加载结束)
		settle();
		// The Check below rereads this array's size and last entry on every poll; before marks the
		// count ahead of the refresh.
		final JsonArray requests = SouyueServer.state().getAsJsonObject("mixed").getAsJsonArray("listRequests");
		final int before = requests.size();
		((PullToRefreshListView) list.getParent()).setRefreshing();
		await(new Check() {
			public boolean done() {
				// All three must hold: a new request, the list rebuilt to five rows, and the
				// newest request flagged as a refresh, so the reads below get the refresh and not
				// the focus load.
				return requests.size() > before && itemCount(list) == 5
						&& "true".equals(requests.get(requests.size() - 1).getAsJsonObject().get("refresh").getAsString());
			}
		});
		JsonObject refresh = requests.get(requests.size() - 1).getAsJsonObject();
		assertEquals("true", refresh.get("refresh").getAsString());
		// A refresh asks from the top, so its lastId is "0" and not the last row's id.
		assertEquals("0", refresh.get("lastId").getAsString());

		// 滚到底并停下: 加载下一页 (lastId 为第 5 条的 id)
		settle();
		// Selecting a position past the last data row (5 + 1 = 6) moves the list to its end, and
		// idle() then runs the layout.
		list.setSelection(itemCount(list) + 1);
		shadowOf(Looper.getMainLooper()).idle();
		// No fling happens here, so the idle scroll state that tells the list it stopped at the
		// bottom is passed to its listener by hand.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(new Check() {
			public boolean done() {
				return itemCount(list) == 7;
			}
		});
		assertEquals("10105", requests.get(requests.size() - 1).getAsJsonObject().get("lastId").getAsString());
		assertEquals("读书会招募", item(list, 6).title());

		// 点 "科技" 球: 换到它的一页, 列表为它的资讯
		row.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("科技", ((TextView) activity.findViewById(R.id.circle_center_title_text)).getText().toString());
		final ListView second = listOfPage(pager, 1);
		await(new Check() {
			public boolean done() {
				return itemCount(second) == 2;
			}
		});
		assertEquals("新款芯片发布", item(second, 0).title());
	}

	@Test
	public void interestBallListsItsRows() throws Exception {
		SouyueServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 10)).setup().get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		await(new Check() {
			public boolean done() {
				return pager.getAdapter().getCount() == 4 && pager.getChildCount() > 0;
			}
		});

		// 点兴趣圈球 "摄影圈": 它的列表载入该球的资讯, 滚到底接着下一页 (按最后一行的 interest_id), 不重复
		LinearLayout row = (LinearLayout) ((CirlTitleView) activity.findViewById(R.id.pageCircleIndicator)).getChildAt(0);
		row.getChildAt(3).performClick();
		// 换页的滚动一帧帧走完 (停下时当前页获得焦点)
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
		assertEquals("摄影圈", ((TextView) activity.findViewById(R.id.circle_center_title_text)).getText().toString());
		// Page 2 is taken through the adapter's getPageView because pager children follow
		// instantiation order, which after a two-page jump need not match positions.
		final ListView list = ((PullToRefreshListView) ((MixedModuleFragment.TabPagerAdapter) pager.getAdapter())
				.getPageView(2).findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
		await(new Check() {
			public boolean done() {
				return itemCount(list) == 5;
			}
		});
		assertEquals("夜景拍摄心得", item(list, 0).title());
		list.setSelection(itemCount(list) + 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(new Check() {
			public boolean done() {
				return itemCount(list) == 7;
			}
		});
		assertEquals("旅行摄影装备", item(list, 6).title());
	}

	@Test
	public void subscribedColumnsFollowTheFixedBalls() throws Exception {
		CommFixture.signIn();
		// 小悦先订阅了 803 科技圈, 再订阅 801 美食 (测完还原)
		JsonObject mine = SouyueServer.state().getAsJsonObject("gpub").getAsJsonObject("mine");
		JsonElement was = mine.get("1001");
		// The order matters: 803 before 801 is what makes 科技圈 the first stored subscription below.
		mine.add("1001", JsonParser.parseString("[803,801]"));
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class,
					new Intent().putExtra(MainActivity.EXTRA_TAB, 10)).setup().get();
			final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
			await(new Check() {
				public boolean done() {
					return pager.getAdapter().getCount() == 6;
				}
			});
			// 四个固定的球之后是订阅的栏目, 按订阅的先后; 本地订阅存下它们
			List<SuberedItemInfo> subs = new LocalSubscriptionStore().getSubscriptions();
			assertEquals(2, subs.size());
			assertEquals("科技圈", subs.get(0).getTitle());
			assertEquals("srp-food", subs.get(1).getSrpId());
		} finally {
			mine.add("1001", was);
		}
	}

	@Test
	public void cachedBallsWithoutLocalSubscriptions() throws Exception {
		SouyueServer.start();
		// This first activity only fills the ball cache; its pager is awaited so the cache exists
		// before the second launch.
		ViewPager first = (ViewPager) Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 10)).setup().get().findViewById(R.id.pager);
		awaitBalls(first);
		// 首页球已有缓存, 本地订阅表却没有 (被清掉): 再打开时先用缓存, 再向网络要
		SharedPrefs.remove("local_subscriptions");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 10)).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		awaitBalls(pager);
		assertTrue(pager.isShown());
	}

	@Test
	public void moduleWithoutBallStyleOpens() throws Exception {
		SouyueServer.start();
		// 配置里没有球样式的模块 (用默认样式), 服务器给它悦读的球 (测完还原)
		JsonObject balls = SouyueServer.state().getAsJsonObject("mixed").getAsJsonObject("balls");
		// The new module key gets the same ball JSON as tab-mixed-module, which is why its centre
		// title is also 推荐.
		balls.add("module-reading", balls.get("tab-mixed-module"));
		try {
			MixedModuleActivity activity = Robolectric.buildActivity(MixedModuleActivity.class, new Intent()
					.putExtra("ModuleUrl", UrlConfig.HOST + "module/page.groovy?module_uuid=module-reading")
					.putExtra("ModuleUuid", "module-reading").putExtra("ModuleTitle", "读书")
					.putExtra("isChange", "0")).setup().get();
			awaitBalls((ViewPager) activity.findViewById(R.id.pager));
			assertEquals("推荐", ((TextView) activity.findViewById(R.id.circle_center_title_text)).getText().toString());
		} finally {
			balls.remove("module-reading");
		}
	}

	@Test
	public void sudokuPageInstallsNoStrictModeInReleaseBuilds() throws Exception {
		SouyueServer.start();
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		// 第一次打开: 还没有存过宫格页的时间, 所以下载宫格页
		SharedPrefs.remove("sudoku_updatetime" + "tab-mixed-module");
		try {
			// 宫格页下载并存好后, 进程的 VmPolicy 不变 (不可调试的包里没有 penaltyDeath)
			MainActivity activity = Robolectric.buildActivity(MainActivity.class,
					new Intent().putExtra(MainActivity.EXTRA_TAB, 10)).setup().get();
			// The downloaded page is saved in the files dir under the module uuid, and its
			// existence marks the download as done.
			final File page = new File(activity.getFilesDir(), "tab-mixed-module.html");
			await(new Check() {
				public boolean done() {
					return page.exists();
				}
			});
			// The policies are compared by their string form.
			assertEquals(StrictMode.VmPolicy.LAX.toString(), StrictMode.getVmPolicy().toString());
		} finally {
			// Restores LAX whatever the outcome, since the VM policy applies to the whole process.
			StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		}
	}

	/** 等首页球的四页出来 */
	static void awaitBalls(final ViewPager pager) throws InterruptedException {
		await(new Check() {
			public boolean done() {
				return pager.getAdapter().getCount() == 4 && pager.getChildCount() > 0;
			}
		});
	}

	/** 第 page 页 (实例化的顺序) 的列表 */
	static ListView listOfPage(ViewPager pager, int page) {
		// getChildAt(page) counts children in the order the pages were added, so it matches a
		// position only when the pages were created in order.
		return ((PullToRefreshListView) pager.getChildAt(page).findViewById(R.id.pull_to_refresh_list))
				.getRefreshableView();
	}

	/** 列表的数据行数 (不算头部和底部) */
	static int itemCount(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The adapter count includes header and footer views: for example, a count of 7 with one
		// header and one footer gives 5 rows. A list with no adapter yet counts as empty.
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static SearchResultItem item(ListView list, int i) {
		return (SearchResultItem) list.getAdapter().getItem(i + list.getHeaderViewsCount());
	}

	/** 让后台的请求和主线程的回调跑完 */
	static void settle() throws InterruptedException {
		// A fixed wait of 20 rounds of 25 ms, about half a second, for work with no condition to
		// poll.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void await(Check check) throws InterruptedException {
		// At most 200 rounds of 25 ms, about five seconds; done() is checked again afterwards so a
		// timeout fails as an assertion.
		for (int i = 0; i < 200 && !check.done(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(check.done());
	}
}
