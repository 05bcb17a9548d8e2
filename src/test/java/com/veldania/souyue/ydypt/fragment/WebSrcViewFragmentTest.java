/*
 * Robolectric tests that open MainActivity on tab 4, which holds the CustomWebView, and drive that
 * view the way a page would: through the JavaScript interfaces, web view client and download
 * listener that Robolectric's shadow records. Each test checks what follows on screen, in the
 * intents the activity starts, or in the state of the in-process SouyueServer. Two pieces of state
 * are shared between tests: the user saved in UserManager, captured in the field before and put
 * back after each test, and the server's "news" array, from which the PAGE entry is removed.
 * Server replies arrive asynchronously, so tests poll by sleeping and idling the main looper.
 */
package com.veldania.souyue.ydypt.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tuita.sdk.AppNameProvider;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Method;

import router.ActivityRouter;
import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 主界面的网页 tab: 打开导航网页 (地址带用户参数), 网页经 JS 桥设标题、要分享;
 * 游客分享到搜悦时先提示, 选 "继续" 后分享上报到服务器.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSrcViewFragmentTest {

	@Test
	public void webTabLoadsAddressTalksToPageAndWarnsGuestShares() throws Exception {
		// The server is started before the activity is built, so the page load and later requests
		// have something to answer.
		SouyueServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// No saved user makes this a guest run: the loaded address ends in an empty userid, and
		// sharing later brings up the guest warning.
		UserManager.getInstance().saveUser(null);
		// setup() runs the activity through create, start and resume, so the web tab has already
		// loaded its address when it returns.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 4)).setup().get();
		CustomWebView webView = (CustomWebView) activity.findViewById(R.id.webView);
		// Traced with no user, the expected address is web_nav followed by "pfAppName=<app
		// name>&userid=" with nothing after the last equals sign.
		assertEquals(UrlConfig.web_nav + "pfAppName=" + AppNameProvider.getAppName(activity) + "&userid=",
				shadowOf(webView).getLastLoadedUrl());

		// 网页设标题
		JavascriptInterface page = (JavascriptInterface) shadowOf(webView).getJavascriptInterface("JavascriptInterface");
		// The interface object is called directly, as the page's script would call it; the
		// argument uses unquoted keys and single quotes, which the parsing code under test has to
		// accept.
		page.onJSClick("{category:'settitle',title:'网址导航'}");
		// Work posted to the main looper by the JS call runs here; without it the title bar may
		// not be updated yet.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_layout).getVisibility());
		assertEquals("网址导航", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());

		// 网页要分享一条资讯: 分享面板中选 "搜悦"
		String url = "http://news.souyue.example/a/2.html";
		page.onJSClick("{category:'share',url:'" + url + "',title:'城市马拉松开跑',keyword:'资讯',srpId:'srp-news'}");
		shadowOf(Looper.getMainLooper()).idle();
		// The most recently shown dialog is the share panel, an AlertDialog backed by a list.
		AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
		// Checking the label before clicking makes a reordered list fail here instead of clicking
		// the wrong target.
		assertEquals("搜悦", panel.getListView().getAdapter().getItem(5));
		panel.getListView().performItemClick(null, 5, 5);
		shadowOf(Looper.getMainLooper()).idle();

		// 游客: 先提示可去登录, 选 "继续" 仍以游客分享
		// 游客: 先提示可去登录 (showDialog 0), 选 "继续" 仍以游客分享.
		// Robolectric 的 showDialog 只调 onCreateDialog(id), 这里照 Android 以 bundle 建这个对话框.
		assertEquals(Integer.valueOf(0), shadowOf(activity).getLastShownDialogId());
		// The expected text is built the way the activity builds it: the warning string formatted
		// with ActivityRouter.appName.
		String message = String.format(activity.getString(R.string.share_syfriend_warning), ActivityRouter.appName);
		Bundle bundle = new Bundle();
		bundle.putString("warningInfo", message);
		// Looking the method up on Activity reaches the protected overload, and invoking it on the
		// activity still runs MainActivity's override if it has one.
		Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
		create.setAccessible(true);
		AlertDialog warning = (AlertDialog) create.invoke(activity, 0, bundle);
		// The dialog has to be shown first, because its message view and buttons are only created
		// then.
		warning.show();
		assertEquals(message, ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
		// The negative button is the "continue" choice, and it sends the share request as a guest.
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Polls for up to 200 rounds of 25 ms (about 5 s) and stops as soon as the server has
		// counted a share for url.
		for (int i = 0; i < 200 && shareCount(url) == 0; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The server adds one per share request, so exactly 1 also shows that the share was not
		// sent twice.
		assertEquals(1, shareCount(url));
	}

	/** 网页经 JS 显示底栏; 网页载入后点底栏的分享: 出分享面板 */
	@Test
	public void shareButtonOfTheBottomMenuOpensTheSharePanel() throws Exception {
		// The returned base address is used to build an image URL on this server.
		String server = SouyueServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 4)).setup().get();
		CustomWebView webView = (CustomWebView) activity.findViewById(R.id.webView);
		JavascriptInterface page = (JavascriptInterface) shadowOf(webView).getJavascriptInterface("JavascriptInterface");
		page.onJSClick("{category:'showbottommenu',url:'" + PAGE + "',zurl:'" + PAGE + "',title:'春季书展',"
				+ "keyword:'书展',srpId:'srp-book',image:'" + server + "/img/b.png',md5:'m1'}");
		// Reports a visit to PAGE through the web view client, as a finished page load would,
		// before the share button is used.
		shadowOf(webView).getWebViewClient().doUpdateVisitedHistory(webView, PAGE, false);
		final View share = activity.findViewById(R.id.ib_read_share);
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return share.isShown() && share.getHeight() > 0;
			}
		});

		// A down event and an up event 50 ms later at (5, 5) make a real tap, so the view's own
		// touch handling runs instead of performClick.
		long t = SystemClock.uptimeMillis();
		share.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		share.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(panel != null && panel.isShowing());
		assertEquals(activity.getString(R.string.share_dialog_title), shadowOf(panel).getTitle().toString());
	}

	/** 网页 tab 上点下载链接, 回应带 Content-Disposition (附件): 交给能打开它的应用查看 */
	@Test
	public void downloadOfAnAttachmentOpensTheFile() throws Exception {
		SouyueServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 4)).setup().get();
		CustomWebView webView = (CustomWebView) activity.findViewById(R.id.webView);
		String file = "http://news.souyue.example/files/guide.pdf";
		// The disposition is "attachment", the type is a PDF and the length is 2048 bytes, which
		// is the attachment case the doc describes.
		shadowOf(webView).getDownloadListener().onDownloadStart(file, "Mozilla/5.0",
				"attachment; filename=\"guide.pdf\"", "application/pdf", 2048);
		// Pops the next intent the activity started; it must be a VIEW intent whose data is the
		// file's URL.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(file, open.getDataString());
	}

	/** 游客在网页 tab 上经网页去登录, 登录回来后点赞: 赞记在登录的用户名下 */
	@Test
	public void upAfterSigningInFromThePageCountsForTheNewUser() throws Exception {
		String server = SouyueServer.start();
		UserManager.getInstance().saveUser(null);
		// The controller is kept so the test can later take the activity through stop and restart.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.EXTRA_TAB, 4)).setup();
		MainActivity activity = controller.get();
		CustomWebView webView = (CustomWebView) activity.findViewById(R.id.webView);
		JavascriptInterface page = (JavascriptInterface) shadowOf(webView).getJavascriptInterface("JavascriptInterface");
		page.onJSClick("{category:'showbottommenu',url:'" + PAGE + "',zurl:'" + PAGE + "',title:'春季书展',"
				+ "keyword:'书展',srpId:'srp-book',image:'" + server + "/img/b.png',md5:'m1'}");
		final View up = activity.findViewById(R.id.up_layout);
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return up.isShown() && up.isEnabled();
			}
		});

		// 网页的登录按钮: 去登录, 小悦登录后回到网页
		Object souyue = shadowOf(webView).getJavascriptInterface("souyue");
		souyue.getClass().getMethod("login").invoke(souyue);
		// Login is started for a result, as returning from sign-in requires.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Stopping, saving the signed-in user and then restarting imitates coming back from the
		// login screen; the activity sees the new user only after it resumes.
		controller.pause().stop();
		UserManager.getInstance().saveUser(new Gson().fromJson(
				"{\"userId\":1001,\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\"}", User.class));
		controller.restart().start().resume();

		up.performClick();
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return news(PAGE) != null && news(PAGE).getAsJsonArray("ups").size() > 0;
			}
		});
		// The ups array stores the token of each request, so seeing only "token-1001" shows the up
		// was sent with the new user's token.
		assertEquals("[\"token-1001\"]", news(PAGE).getAsJsonArray("ups").toString());
	}

	/**
	 * Shared by the bottom-menu tests and by restore, which removes the server entry those tests
	 * create.
	 */
	private static final String PAGE = "http://news.souyue.example/book/fair.html";

	/**
	 * JUnit builds a new instance for each test, so this captures the user as it was before that
	 * test.
	 */
	private final User before = UserManager.getInstance().getUser();

	@After
	public void restore() {
		// Putting back the earlier user and removing the PAGE entry means a later test's up check
		// starts from an empty list.
		UserManager.getInstance().saveUser(before);
		JsonObject added = news(PAGE);
		if (added != null) {
			SouyueServer.state().getAsJsonArray("news").remove(added);
		}
	}

	/**
	 * A linear search that returns the first entry whose url matches, or null; every entry is
	 * expected to have a url.
	 */
	private static JsonObject news(String url) {
		for (JsonElement e : SouyueServer.state().getAsJsonArray("news")) {
			if (url.equals(e.getAsJsonObject().get("url").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static int shareCount(String url) {
		for (JsonElement e : SouyueServer.state().getAsJsonArray("news")) {
			JsonObject news = e.getAsJsonObject();
			if (url.equals(news.get("url").getAsString())) {
				// Gives 0 both when there is no entry and when the entry has not been shared yet,
				// so the polling loop treats the two cases the same.
				return news.has("shareCount") ? news.get("shareCount").getAsInt() : 0;
			}
		}
		return 0;
	}
}
