/*
 * Tests PayWebviewActivity with a mall page served by SouyueServer, calling the page's bridge
 * objects directly as its scripts would. The tests check that the loaded URL carries the user's id
 * and token, and that a mallpay click opens MixPayActivity. They check that a share click first
 * registers a short URL and then offers a platform panel, and that local cookies work only while
 * the app's own page is loaded. They also check that the souyue bridge reports and starts sign-in
 * and hands the signed-in user back, and that the file chooser passes the picked Uri to the page.
 * openMall, callFromPage and pickForThePage are the shared steps.
 */
package com.veldania.souyue.ydypt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.payment.activity.MixPayActivity;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 商城网页: 打开时带上用户参数; 网页的 JS 支付进入混合支付; JS 分享先换短链接, 再按所选平台分享. */
@RunWith(RobolectricTestRunner.class)
public class PayWebviewActivityTest {

	@Test
	public void jsPayAndShare() throws Exception {
		PayTestSupport.serverAndUser();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// start() returns the server's base URL, to which the mall path is appended.
		String mall = SouyueServer.start() + "/ydypt/mall/index.html";
		PayWebviewActivity activity = Robolectric.buildActivity(PayWebviewActivity.class,
				new Intent().setClassName("com.veldania.souyue", PayWebviewActivity.class.getName())
						.putExtra("source_url", mall).putExtra("page_type", "interactWeb").putExtra("web_title", "商城"))
				.setup().get();
		assertEquals("商城", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
		WebView web = (WebView) activity.findViewById(R.id.webView);
		String loaded = shadowOf(web).getLastLoadedUrl();
		// The prefix requires userid=1001 as the first query parameter; token-1001 only has to
		// appear somewhere later, after an &.
		assertTrue(loaded, loaded.startsWith(mall + "?userid=1001&") && loaded.contains("&token=token-1001"));
		// The bridge registered under the name JavascriptInterface; its methods are then called
		// directly.
		JavascriptInterface js = (JavascriptInterface) shadowOf(web).getJavascriptInterface("JavascriptInterface");

		// 网页的"立即购买"
		js.onJSClick("{\"category\":\"mallpay\",\"mall_name\":\"搜悦商城\",\"subject\":\"读书卡\",\"body\":\"年卡\","
				+ "\"total_fee\":\"30\",\"out_trade_no\":\"M3001\",\"pay_goods_type\":1}");
		Intent pay = PayTestSupport.nextStarted();
		assertEquals(MixPayActivity.class.getName(), pay.getComponent().getClassName());
		// total_fee and out_trade_no reach MixPayActivity as the same strings the page sent.
		assertEquals("30", pay.getStringExtra("total_fee"));
		assertEquals("M3001", pay.getStringExtra("out_trade_no"));

		// 网页的"分享": 先换短链接, 再选 QQ 好友 (替身回答已取消)
		String page = "http://mall.souyue.example/item/7";
		js.onJSClick("{\"category\":\"share\",\"title\":\"好书推荐\",\"url\":\"" + page + "\",\"description\":\"本月好书\"}");
		JsonArray shortUrls = SouyueServer.state().getAsJsonArray("shortUrls");
		// Polls for up to 200 idles until the server's shortUrls list mentions the page, the step
		// that comes before the share panel.
		for (int i = 0; i < 200 && !shortUrls.toString().contains(page); i++) {
			PayTestSupport.idle();
		}
		assertTrue(shortUrls.toString().contains(page));
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(panel.isShowing());
		shadowOf(panel).clickOnItem(3);
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
	}

	/** 商城网页存取它的本地 cookie; 从它点到别处的网页, 那里读不到也改不了应用存的城市 */
	@Test
	public void localCookiesOnlyForTheAppsOwnPages() throws Exception {
		PayTestSupport.serverAndUser();
		SharedPrefs.putString("KEY_CITY", "北京");
		PayWebviewActivity activity = openMall();
		WebView web = (WebView) activity.findViewById(R.id.webView);
		JavascriptInterface js = (JavascriptInterface) shadowOf(web).getJavascriptInterface("JavascriptInterface");
		js.setLocalCookie("mall_last_shop", "书店");
		js.getLocalCookie("mall_last_shop");
		PayTestSupport.idle();
		// The stored value comes back URL-encoded inside a javascript: URL that calls
		// getLocalCookieCallback.
		assertEquals("javascript:getLocalCookieCallback('%E4%B9%A6%E5%BA%97')", shadowOf(web).getLastLoadedUrl());

		String other = "http://blog.example.org/2024/spring.html";
		web.loadUrl(other);
		js.getLocalCookie("KEY_CITY");
		js.setLocalCookie("KEY_CITY", "");
		PayTestSupport.idle();
		// After a page elsewhere is loaded, neither call loads a callback URL, and setLocalCookie
		// with an empty value leaves KEY_CITY at 北京.
		assertEquals(other, shadowOf(web).getLastLoadedUrl());
		assertEquals("北京", SharedPrefs.getString("KEY_CITY", null));
		// Both keys are removed so later tests start without them.
		SharedPrefs.remove("KEY_CITY");
		SharedPrefs.remove("mall_last_shop");
	}

	/** 游客在商城网页上点登录: 网页经 souyue 桥问登录状态、去登录, 登录后网页拿到用户 */
	@Test
	public void pageAsksAndStartsSignIn() throws Exception {
		SouyueServer.start();
		// A guest with userId 0 and userType "0", for whom isLogin returns false.
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":0,\"name\":\"guest\",\"userType\":\"0\"}", User.class));
		PayWebviewActivity activity = openMall();
		WebView web = (WebView) activity.findViewById(R.id.webView);
		Object souyue = shadowOf(web).getJavascriptInterface("souyue");
		assertEquals(false, callFromPage(souyue, "isLogin"));
		callFromPage(souyue, "login");
		// login starts LoginActivity for a result; the captured request is answered below with
		// RESULT_OK.
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		PayTestSupport.serverAndUser(); // 小悦登录了
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
		String js = shadowOf(web).getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:onLoginSuccess("));
		// A lenient reader takes the first string literal after the callback's opening parenthesis
		// and ignores the trailing ")"; that string is itself the user's JSON, which is parsed
		// again to read the name.
		JsonReader arg = new JsonReader(new StringReader(js.substring("javascript:onLoginSuccess(".length())));
		arg.setLenient(true);
		assertEquals("小悦", JsonParser.parseString(arg.nextString()).getAsJsonObject().get("name").getAsString());
	}

	/** 打开商城网页 (应用自己主机上的网页) */
	private static PayWebviewActivity openMall() throws Exception {
		String mall = SouyueServer.start() + "/ydypt/mall/index.html";
		return Robolectric.buildActivity(PayWebviewActivity.class,
				new Intent().setClassName("com.veldania.souyue", PayWebviewActivity.class.getName())
						.putExtra("source_url", mall).putExtra("page_type", "interactWeb"))
				.setup().get();
	}

	/** 网页的脚本调用桥的方法 name: WebView 只让脚本看到标了 @JavascriptInterface 的方法 */
	private static Object callFromPage(Object bridge, String name) throws Exception {
		// getMethod finds only public methods, here one taking no arguments.
		Method method = bridge.getClass().getMethod(name);
		assertTrue(name, method.isAnnotationPresent(android.webkit.JavascriptInterface.class));
		return method.invoke(bridge);
	}

	/** 商城网页里点上传图片: 打开选图, 选中的图交给网页 */
	@Test
	public void fileInputGetsThePickedImage() throws Exception {
		PayTestSupport.serverAndUser();
		PayWebviewActivity activity = openMall();
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "avatar.png");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// Inserted through the content resolver, so the Uri points to a stored row with MIME type
		// image/png.
		Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		List<Uri[]> given = pickForThePage(activity, picked);
		assertEquals(1, given.size());
		assertEquals(picked, given.get(0)[0]);
	}

	/** 选中的文件内容类型查不到 (文件管理器给的 file: 地址): 不崩溃, 文件交给网页 */
	@Test
	public void fileInputGetsAFileOfUnknownType() throws Exception {
		// No user is set up here; openMall still starts the server.
		PayWebviewActivity activity = openMall();
		Uri picked = Uri.parse("file:///sdcard/Download/avatar.png");
		List<Uri[]> given = pickForThePage(activity, picked);
		assertEquals(1, given.size());
		assertEquals(picked, given.get(0)[0]);
	}

	/** 网页里点上传文件, 在选择器里选中 picked: 返回网页收到的 */
	private static List<Uri[]> pickForThePage(PayWebviewActivity activity, Uri picked) {
		WebView web = (WebView) activity.findViewById(R.id.webView);
		final List<Uri[]> given = new ArrayList<Uri[]>();
		// The chrome client's onShowFileChooser is called directly with a callback that records
		// each array delivered; the file chooser params are null.
		shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
			public void onReceiveValue(Uri[] value) {
				given.add(value);
			}
		}, null);
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		// Answers the chooser with RESULT_OK and the picked Uri as data; given should then hold
		// one array with that Uri first.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
		return given;
	}
}
