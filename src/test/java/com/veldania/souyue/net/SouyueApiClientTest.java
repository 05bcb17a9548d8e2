/*
 * Drives each SouyueApiClient call end to end. The client sends through an ApiCallbackHandler
 * wrapping a Recorder, and the server started in setUp answers. Each test waits on the Recorder
 * key for the success callback, then checks the payload, the MethodCallResult's response, or the
 * server's JSON state directly. Some tests change the shared server state (favorites, shares,
 * subscriptions), so assertions count relative changes or look records up by URL. Where a test
 * waits twice on one key it clears target.values first.
 */
package com.veldania.souyue.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.module.CateTree;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each SouyueApiClient call through ApiCallbackHandler to the replacement server and back. */
@RunWith(RobolectricTestRunner.class)
public class SouyueApiClientTest {

	/**
	 * A news URL known to the server; the counts test expects it to be favorited, with 3 up votes.
	 */
	private static final String URL1 = "http://news.souyue.example/a/1.html";
	/**
	 * The token of the user whose favorites and shares the server records; the favorite test
	 * checks that it is stored in the news entry's favorites array.
	 */
	private static final String TOKEN = "token-1001";

	private String base;
	private Recorder target;
	private ApiCallbackHandler handler;
	private SouyueApiClient client;

	@Before
	public void setUp() throws Exception {
		// The base URL of the server, used to check the prefix of short URLs.
		base = Recorder.server();
		target = new Recorder();
		// Client callbacks reach the Recorder through this handler, under the keys set in
		// Recorder's methods.
		handler = new ApiCallbackHandler(target);
		client = SouyueApiClient.getInstance();
	}

	/**
	 * Finds a news entry by URL in the state returned by SouyueServer.state(), so the test sees
	 * changes made by requests; returns null if no entry matches.
	 */
	private JsonObject news(String url) {
		for (JsonElement e : SouyueServer.state().getAsJsonArray("news")) {
			if (e.getAsJsonObject().get("url").getAsString().equals(url)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void newsCountReadsTheServersCounts() throws Exception {
		client.getNewsCount(handler, TOKEN, URL1);
		target.await("newsCount");
		JsonObject body = target.statuses.get("newsCount").response.getBody();
		assertTrue(body.get("hasFavorited").getAsBoolean());
		assertEquals(3, body.get("upCount").getAsInt());
	}

	@Test
	public void newsDetailOfAKnownAndAnUnknownNews() throws Exception {
		client.getNewsDetail(handler, "资讯", "srp-news", 1);
		target.await("newsDetail");
		assertEquals("春季赏花指南", target.statuses.get("newsDetail").response.getString("title"));

		// Id 99 is not on the server, so the handler reports onFailure with the method name
		// newsDetail and the server's error message.
		client.getNewsDetail(handler, "资讯", "srp-news", 99);
		assertEquals("newsDetail", target.await("onFailure"));
		assertEquals("资讯不存在", target.statuses.get("onFailure").errorMessage);
	}

	@Test
	public void favoriteAddThenCancel() throws Exception {
		String url = "http://news.souyue.example/a/fav.html";
		// Favoriting this URL leaves a news entry on the server, and its newsId must equal the one
		// passed to favoriteAddSuccess.
		client.favoriteAdd(handler, TOKEN, url, "收藏测试", "", "", 0L, "搜悦", "资讯", "srp-news");
		Long newsId = (Long) target.await("favoriteAdd");
		assertEquals(news(url).get("newsId").getAsLong(), newsId.longValue());
		// Only index 0 of favorites is checked, so the token must be the first entry.
		assertEquals(TOKEN, news(url).getAsJsonArray("favorites").get(0).getAsString());

		// Cancelling with the same token and URL must empty the favorites array again.
		client.cancelCollect(handler, TOKEN, url, 0, 0L);
		target.await("favoriteDelete");
		assertEquals(0, news(url).getAsJsonArray("favorites").size());
	}

	@Test
	public void shareByIdAndByUrl() throws Exception {
		// 别的测试可能已分享过这条: 数的是这一次加的一
		JsonObject shared = news("http://news.souyue.example/a/2.html");
		int before = shared.has("shareCount") ? shared.get("shareCount").getAsInt() : 0;
		client.share(handler, TOKEN, 2L);
		// Sharing by id hands the same id, 2, back in the callback.
		assertEquals(Long.valueOf(2), target.await("share"));
		assertEquals(before + 1, shared.get("shareCount").getAsInt());

		// Cleared so that the second await on share waits for the new callback, not the id 2 still
		// stored.
		target.values.clear();
		String url = "http://news.souyue.example/a/shared.html";
		client.shareNews(handler, TOKEN, url, "分享测试", "", "", "", "搜悦", "资讯", "srp-news");
		Long newsId = (Long) target.await("share");
		assertEquals(news(url).get("newsId").getAsLong(), newsId.longValue());
	}

	@Test
	public void shortUrlComesBackInTheMessage() throws Exception {
		client.getShortUrl(handler, "http://news.souyue.example/a/long.html");
		// The short URL arrives as a plain string and must start with base + "/s/".
		assertTrue(((String) target.await("shortURL")).startsWith(base + "/s/"));
	}

	@Test
	public void adListAndSignedBannerAd() throws Exception {
		client.getAdList(handler, "资讯", "srp-news", 0);
		target.await("adList");
		JsonArray ads = target.statuses.get("adList").response.getBody().getAsJsonArray("list");
		assertEquals("搜悦会员季", ads.get(0).getAsJsonObject().get("title").getAsString());

		// The banner request arrives under getAdList, a different key from adList, and exactly one
		// banner is expected.
		client.getBannerAd(handler, "资讯", "srp-news", 0, "");
		target.await("getAdList");
		JsonArray banners = target.statuses.get("getAdList").response.getBody().getAsJsonArray("list");
		assertEquals(1, banners.size());
		assertEquals("新人礼包", banners.get(0).getAsJsonObject().get("title").getAsString());
	}

	@Test
	public void srpSubscribeMarksTheCategoryInTheCateTree() throws Exception {
		client.getCateTree(handler);
		List before = (List) target.await("cateTree30");
		assertEquals(2, before.size());
		// Before subscribing, the first category has an empty sid; srpSubscribe with id "1" sets
		// it to "1", as the second fetch checks.
		assertEquals("", ((CateTree) before.get(0)).sid());

		client.srpSubscribe(handler, Arrays.asList("1"), Collections.emptyList(), "");
		assertEquals(1, ((List) target.await("srpSubscribe30")).size());

		// Cleared so the second await waits for the new tree and does not return the first one.
		target.values.clear();
		client.getCateTree(handler);
		List after = (List) target.await("cateTree30");
		assertEquals("1", ((CateTree) after.get(0)).sid());
	}

	@Test
	public void settingRecommendAndSudokuLists() throws Exception {
		// The setting list URL is built from UrlConfig.HOST, while the other two requests use
		// prepared UrlConfig fields; each success hands over the raw HttpResponse.
		client.getSettingList(handler, UrlConfig.HOST + "setting/list.groovy", TOKEN, true, 0);
		HttpResponse settings = (HttpResponse) target.await("getSettingList");
		assertEquals(2, settings.getBodyElement().getAsJsonArray().size());

		client.getRecommendList(handler, UrlConfig.recommend_list, TOKEN, true, 0);
		assertEquals("推荐好友", ((HttpResponse) target.await("getRecommendList")).getString("title"));

		client.getSudokuUpdateTime(handler, UrlConfig.sudoku_update_time, true);
		HttpResponse time = (HttpResponse) target.await("getSudokuUpdateTime");
		assertEquals(1700000000000L, time.getLong("latestTime"));
		// None of the three requests may have failed along the way.
		assertFalse(target.values.containsKey("onFailure"));
	}
}
