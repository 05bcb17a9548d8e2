/*
 * Robolectric tests, run at a w400dp-h1600dp screen, that open MixedModuleActivity for the module
 * "tab-mixed-module". Its ViewPager holds one CSouyueTabInner page per ball, and the tests read
 * each page's ball, adapter and pageLoaded directly. The tests poll by sleeping and idling the
 * main looper until server answers land. scrollTo advances the pager's scroll frame by frame until
 * a given ball's page shows enough rows. The last test calls RequestManager itself, with the
 * server's list data taken away, to check what happens when a request fails.
 */
package com.veldania.souyue.ydypt.ui.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.module.HomeBallBean;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.activity.MixedModuleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;
import server.SouyueServer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 一个球的一页 (CSouyueTabInner): 在单独打开的模块页中划到第二个球, 它的列表填上该球的资讯;
 * 回到一个看过的球, 它重建的一页又列出资讯.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CSouyueTabInnerTest {

	/** 首页球的缓存在进程里留着, 晚到的网络回答会再选中间的球: 每个测试从空缓存开始; 从游客开始 (登录用户还有订阅的球) */
	@Before
	public void clearBallCache() {
		RequestManager.getInstance().clearCache("");
		UserManager.getInstance().saveUser(null);
	}

	@Test
	public void ballPageListFills() throws Exception {
		SouyueServer.start();
		// The module is chosen by ModuleUuid, and its page address is built from UrlConfig.HOST
		// with the same uuid.
		MixedModuleActivity activity = Robolectric.buildActivity(MixedModuleActivity.class, new Intent()
				.putExtra("ModuleUuid", "tab-mixed-module").putExtra("ModuleTitle", "悦读")
				.putExtra("ModuleUrl", UrlConfig.HOST + "module/page.groovy?module_uuid=tab-mixed-module"))
				.setup().get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Waits up to 200 × 25 ms until at least two ball pages are attached to the pager.
		for (int i = 0; i < 200 && pager.getChildCount() < 2; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// 划到第二个球 "科技"
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		CSouyueTabInner page = null;
		// The order of the pager's children does not follow item order, so the page is found by
		// ball id 102; if no page matches, page stays null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			CSouyueTabInner p = (CSouyueTabInner) pager.getChildAt(i);
			if (p.ball.getId() == 102) {
				page = p;
			}
		}
		// getRefreshableView gives the ListView inside the pull-to-refresh wrapper, whose adapter
		// is read below.
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
		for (int i = 0; i < 200 && page.adapter.getCount() < 2; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, page.adapter.getCount());
		// List positions are one past page.adapter positions: the ListView's own adapter has one
		// item ahead of the rows, so rows 0 and 1 sit at positions 1 and 2.
		assertEquals("新款芯片发布", ((SearchResultItem) list.getAdapter().getItem(1)).title());
		assertEquals("开源大会回顾", ((SearchResultItem) list.getAdapter().getItem(2)).title());
		assertTrue(page.pageLoaded);
	}

	@Test
	public void revisitedBallListsItsRowsAgain() throws Exception {
		SouyueServer.start();
		MixedModuleActivity activity = Robolectric.buildActivity(MixedModuleActivity.class, new Intent()
				.putExtra("ModuleUuid", "tab-mixed-module").putExtra("ModuleTitle", "悦读")
				.putExtra("ModuleUrl", UrlConfig.HOST + "module/page.groovy?module_uuid=tab-mixed-module"))
				.setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// 到推荐球 "猜你喜欢", 回到 "推荐" (那一页被回收), 再到 "猜你喜欢": 重建的一页又列出它的资讯
		assertEquals(2, scrollTo(pager, 3, 104, 2).adapter.getCount());
		assertEquals(5, scrollTo(pager, 0, 101, 5).adapter.getCount());
		CSouyueTabInner page = scrollTo(pager, 3, 104, 2);
		assertEquals(2, page.adapter.getCount());
		// This reads page.adapter directly, so index 0 is the first row with no offset.
		assertEquals("今日热议话题", ((SearchResultItem) page.adapter.getItem(0)).title());
	}

	@Test
	public void firstPageOfALongerListShowsNoEndFooter() throws Exception {
		SouyueServer.start();
		MixedModuleActivity activity = Robolectric.buildActivity(MixedModuleActivity.class, new Intent()
				.putExtra("ModuleUuid", "tab-mixed-module").putExtra("ModuleTitle", "悦读")
				.putExtra("ModuleUrl", UrlConfig.HOST + "module/page.groovy?module_uuid=tab-mixed-module"))
				.setup().get();
		// "推荐" 有 7 行: 第一页 5 行, 底部不显示 "没有更多了"
		CSouyueTabInner page = scrollTo((ViewPager) activity.findViewById(R.id.pager), 0, 101, 5);
		// One more idle lets any footer that is posted after the rows arrive be added before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, page.adapter.getCount());
		assertNull(CommFixture.text(page, "没有更多了"));
	}

	@Test
	public void failedSpecialTopicListIsNoLongerLoading() throws Exception {
		SouyueServer.start();
		// 专题的列表请求服务器出错: 之后专题不再算作请求中 (否则不强制的加载一直跳过它)
		JsonObject mixed = SouyueServer.state().getAsJsonObject("mixed");
		// Removing listRequests makes the server answer the list request with an error; the old
		// value is kept and put back in finally, so later tests get it back even if the wait
		// throws.
		JsonElement requests = mixed.remove("listRequests");
		// A one-element array lets the anonymous listener store the failed request, since it can
		// only capture effectively final locals.
		final HttpRequest[] failed = new HttpRequest[1];
		try {
			RequestManager.getInstance().requestHomeList(1, HomeBallBean.SPECIAL_TOPIE, 0, "", "", "0", "", true,
					new HttpListener() {
						public void onHttpStart(HttpRequest request) {
						}

						public void onHttpResponse(HttpRequest request) {
						}

						public void onHttpError(HttpRequest request) {
							failed[0] = request;
						}
					});
			// Polls for up to about 5 s until the error callback has run.
			for (int i = 0; i < 200 && failed[0] == null; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			mixed.add("listRequests", requests);
		}
		assertNotNull(failed[0]);
		assertEquals(0, RequestManager.getInstance().getRequestState(HomeBallBean.SPECIAL_TOPIE));
	}

	/**
	 * 划到一端的第 item 页 (球到了才能划; 滚动一帧帧走完, 停下时该页获得焦点, 只留它和旁边一页, 别的回收),
	 * 等球 ballId 的一页列出 rows 行
	 */
	static CSouyueTabInner scrollTo(ViewPager pager, int item, long ballId, int rows) throws InterruptedException {
		CSouyueTabInner page = null;
		// Stops when the page for ballId is found, shows at least rows rows, and the pager holds
		// exactly two children; at an end item, two children means every other page has been
		// removed. It gives up after 200 rounds.
		for (int i = 0; i < 200 && (page == null || page.adapter.getCount() < rows
				|| pager.getChildCount() != 2); i++) {
			// The scroll is only requested again when the current item differs, so a scroll
			// already in progress is not restarted.
			if (pager.getCurrentItem() != item) {
				pager.setCurrentItem(item);
			}
			Thread.sleep(25);
			// Advances the paused looper by one 16 ms frame, and computeScroll then moves the
			// pager's scroller forward by that frame.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
			for (int j = 0; j < pager.getChildCount(); j++) {
				// page is assigned again on every round, so a page that has been rebuilt replaces
				// any earlier reference to the old one.
				if (((CSouyueTabInner) pager.getChildAt(j)).ball.getId() == ballId) {
					page = (CSouyueTabInner) pager.getChildAt(j);
				}
			}
		}
		// Returns null if no page for ballId was ever attached within the 200 rounds.
		return page;
	}
}
