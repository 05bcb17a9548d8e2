/*
 * Robolectric tests open MainActivity on tab 7, whose web view loads the search index page, and
 * call the JavascriptInterface bound to it the way the page's script would. They then check the
 * activity each call starts, the file chooser round trip, and the share counts and short links
 * that the SouyueServer stub records. Shares are found by scanning the stub's news entries for the
 * index page URL.
 */
package com.veldania.souyue.ydypt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.circle.activity.CDSBWebSrcActivity;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 主界面的搜索 tab: 打开搜索网页, 网页里点一条结果、打开关键词页, 分享一条结果 (短链后上报分享).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

	/** 登录过的测试退出, 别的测试以游客开始 */
	@After
	public void signOut() {
		UserManager.getInstance().saveUser(null);
	}

	@Test
	public void searchTabOpensResultsKeywordsAndShares() throws Exception {
		SouyueServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 7)).setup().get();
		CustomWebView webView = (CustomWebView) activity.findViewById(R.id.webView);
		// The tab loads the index page with searchBack=0, and this URL is also the news key that
		// shares are counted under.
		assertEquals(UrlConfig.S_INDEX_PAGE + "?searchBack=0", shadowOf(webView).getLastLoadedUrl());
		// The object the page's script calls, fetched by its JavaScript name so that its methods
		// can be called directly.
		JavascriptInterface page = (JavascriptInterface) shadowOf(webView).getJavascriptInterface("JavascriptInterface");

		// 网页里点一条搜索结果: 打开该网页
		String url = "http://news.souyue.example/search/1.html";
		// Relaxed JSON with bare keys and single quotes; an interest result with a url opens that
		// URL in CDSBWebSrcActivity.
		page.onJSClick("{category:'interest',url:'" + url + "',title:'搜索结果 1',keyword:'美食',srpId:'srp-food'}");
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(CDSBWebSrcActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(url, open.getStringExtra(CDSBWebSrcActivity.PAGE_URL));

		// 网页要打开关键词页
		page.gotoSRP("美食", "srp-food");
		shadowOf(Looper.getMainLooper()).idle();
		open = shadowOf(activity).getNextStartedActivity();
		assertEquals(SRPActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("美食", open.getStringExtra("keyword"));

		// 分享: 取这条结果的短链, 再上报分享当前的网页
		activity.findViewById(R.id.button_share).performClick();
		String page0 = UrlConfig.S_INDEX_PAGE + "?searchBack=0";
		for (int i = 0; i < 200 && shareCount(page0) == 0; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, shareCount(page0));
		// The short link is made for the clicked result's URL, while the share is counted on the
		// page URL.
		assertTrue(SouyueServer.state().getAsJsonArray("shortUrls").toString().contains(url));
	}

	@Test
	public void pickedFileGoesToThePageWithoutReloadingIt() throws Exception {
		SouyueServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 7)).setup().get();
		CustomWebView webView = (CustomWebView) activity.findViewById(R.id.webView);
		// 网页转到上传的表单, 表单要选一个文件
		shadowOf(webView).pushEntryToHistory("http://news.souyue.example/upload.html");
		// A one-slot holder lets the anonymous callback hand its array back.
		final Uri[][] picked = new Uri[1][];
		shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
			@Override
			public void onReceiveValue(Uri[] value) {
				picked[0] = value;
			}
		}, null);
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());

		// 选好文件: 交给表单, 网页不重新载入 (表单还在)
		Uri file = Uri.parse("content://media/external/images/1");
		// Delivers RESULT_OK with the picked URI as the intent's data.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(file, picked[0][0]);
		// Still the index URL: picking the file started no new load.
		assertEquals(UrlConfig.S_INDEX_PAGE + "?searchBack=0", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void signedInUserSharesFromThePage() throws Exception {
		CommFixture.signIn();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 7)).setup().get();
		CustomWebView webView = (CustomWebView) activity.findViewById(R.id.webView);
		// 已登录的用户在网页上点原创分享: 打开原创页, 不要求再登录
		((JavascriptInterface) shadowOf(webView).getJavascriptInterface("JavascriptInterface")).gotoShare();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SelfCreateActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void userWhoSignsInWithThePageOpenSharesAsThemself() throws Exception {
		SouyueServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 7)).setup().get();
		CustomWebView webView = (CustomWebView) activity.findViewById(R.id.webView);
		((JavascriptInterface) shadowOf(webView).getJavascriptInterface("JavascriptInterface")).onJSClick(
				"{category:'interest',url:'http://news.souyue.example/search/2.html',title:'搜索结果 2'}");
		shadowOf(Looper.getMainLooper()).idle();
		// 开着搜索页时登录, 再分享这条结果: 服务器把分享记在这个用户下
		CommFixture.signIn();
		String page0 = UrlConfig.S_INDEX_PAGE + "?searchBack=0";
		// The baseline count; the loop waits for exactly one more share.
		int shares = shareCount(page0);
		activity.findViewById(R.id.button_share).performClick();
		for (int i = 0; i < 200 && shareCount(page0) == shares; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(shares + 1, shareCount(page0));
		// sharedBy must hold the token of the user who signed in before the share.
		assertEquals("token-1001", news(page0).get("sharedBy").getAsString());
	}

	private static int shareCount(String url) {
		JsonObject news = news(url);
		return news != null && news.has("shareCount") ? news.get("shareCount").getAsInt() : 0;
	}

	private static JsonObject news(String url) {
		// A linear scan of the news array; it returns the first entry whose url matches, or null
		// if none does.
		for (JsonElement e : SouyueServer.state().getAsJsonArray("news")) {
			if (url.equals(e.getAsJsonObject().get("url").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
