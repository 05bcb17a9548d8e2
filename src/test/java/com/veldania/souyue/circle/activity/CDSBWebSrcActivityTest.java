/*
 * Robolectric tests for the web detail page. They start the local SouyueServer, save a signed-in
 * or guest user, open the activity for a fixed URL, and poll the main looper until comments or
 * other asynchronous results arrive. Comment counts are checked both in the activity's adapter and
 * in the server's JSON state. Tests that add a comment or a share undo it on the server so other
 * tests read the seeded state. Other tests drive the page's JavaScript bridge, its WebChromeClient
 * file chooser and its share dialog directly through Robolectric shadows.
 */
package com.veldania.souyue.circle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.ShareWeiboActivity;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 网页详情: 网页与其下的评论; 写评论 (带一张图, 点缩略图看大图), 分享到微博. */
@RunWith(RobolectricTestRunner.class)
public class CDSBWebSrcActivityTest {

	/**
	 * The seeded news entry and comments carry this URL. serverComments counts by it, and the
	 * plain-URL share test checks that the first news entry has it.
	 */
	private static final String URL = "http://news.souyue.example/a/1.html";

	/** 让主线程跑到 done 为真 (至多 10 秒) */
	static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// 200 rounds of one looper idle plus a 50 ms sleep give about 10 seconds. Idling delivers
		// callbacks posted when server answers arrive, and the final assertTrue fails the test if
		// done is still false.
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	private static int serverComments() {
		int n = 0;
		for (JsonElement e : SouyueServer.state().getAsJsonArray("comments")) {
			// Only comments whose url matches this page are counted, so comments on other pages in
			// the shared state do not change the result.
			n += URL.equals(e.getAsJsonObject().get("url").getAsString()) ? 1 : 0;
		}
		return n;
	}

	/** 小悦打开网页, 等到评论 (一条热门, 两条最新) 与底栏的评论数 2 都到了 */
	private static ActivityController<CDSBWebSrcActivity> open() throws Exception {
		SouyueServer.start();
		// Gson turns the JSON into a User, which is saved so page requests carry userId 1001 and
		// its token.
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\","
				+ "\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		Intent intent = new Intent().setClassName("com.veldania.souyue", CDSBWebSrcActivity.class.getName())
				.putExtra("source_url", URL).putExtra("page_type", "youbao").putExtra("gotoIfragment", true)
				.putExtra("web_title", "春季赏花指南");
		ActivityController<CDSBWebSrcActivity> page = Robolectric.buildActivity(CDSBWebSrcActivity.class, intent).setup();
		awaitComments(page.get());
		return page;
	}

	private static void awaitComments(final CDSBWebSrcActivity activity) throws Exception {
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				// Three adapter rows means one hot comment plus two latest. The footer count is
				// the server's commentsCount of 2, which is why it differs from the row count.
				return activity.commentAdapter.getCount() == 3 && "2".equals(activity.followPostCount.getText().toString());
			}
		});
	}

	/** 服务器上去掉刚写的评论, 评论数随之复原 */
	private static void forgetNewComment() {
		// The newest comment sits at index 0 of the server array, as the first test checks with
		// all.get(0). The news entry's commentsCount is lowered by one to match.
		SouyueServer.state().getAsJsonArray("comments").remove(0);
		JsonObject news = SouyueServer.state().getAsJsonArray("news").get(0).getAsJsonObject();
		news.addProperty("commentsCount", news.get("commentsCount").getAsInt() - 1);
	}

	private static List<String> rows(CDSBWebSrcActivity activity) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < activity.commentAdapter.getCount(); i++) {
			// Rows are compared by content and in order, so a reload that reorders or duplicates
			// comments fails the equality checks.
			rows.add(activity.commentAdapter.getItem(i).getContent());
		}
		return rows;
	}

	@Test
	public void readsCommentsAndShares() throws Exception {
		final CDSBWebSrcActivity activity = open().get();
		assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());

		// 写评论, 加一张图, 点缩略图看大图, 发送
		final int before = serverComments();
		// This opens the comment dialog; idling lets it show before its views are looked up.
		activity.findViewById(R.id.follow_post_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 设备上的图 (媒体库) 有这一张
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "flower.png");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// One MediaStore image with an 8x8 PNG written into it gives the album screen exactly one
		// picture to list.
		OutputStream out = activity.getContentResolver().openOutputStream(
				activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image));
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// 加图 -> 相册: 选图页列出设备上的图, 选一张, 完成
		activity.commentDialog.findViewById(R.id.circle_follow_add).performClick();
		activity.commentDialog.findViewById(R.id.circle_follow_add_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_xiangce).performClick();
		// The recorded startActivityForResult intent builds the album activity. Its result is then
		// fed back with receiveResult, replaying the round trip the system would make.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		CircleSelImgGroupActivity album = Robolectric.buildActivity(CircleSelImgGroupActivity.class, pick).setup().get();
		ListView images = (ListView) album.findViewById(R.id.img_list);
		// The album lists display names, so the first entry must begin with the name inserted
		// above.
		assertTrue(((String) images.getAdapter().getItem(0)).startsWith("flower"));
		images.performItemClick(null, 0, 0);
		album.findViewById(R.id.img_done).performClick();
		shadowOf(activity).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		assertEquals(1, activity.commentDialog.getPicCount());
		activity.commentDialog.findViewById(R.id.imgBtn_bolg_image).performClick();
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		assertEquals(TouchGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		Robolectric.buildActivity(TouchGalleryActivity.class, gallery).setup();

		((EditText) activity.commentDialog.findViewById(R.id.circle_follow_edit_text)).setText("花开得正好");
		// Sending waits until the thumbnail's tag is set, which happens asynchronously after the
		// picture is added.
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return activity.commentDialog.findViewById(R.id.imgBtn_bolg_image).getTag() != null;
			}
		});
		activity.commentDialog.findViewById(R.id.circle_follow_send).performClick();
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return activity.commentAdapter.getCount() == 4;
			}
		});
		assertEquals(before + 1, serverComments());
		JsonArray all = SouyueServer.state().getAsJsonArray("comments");
		// The stored image path must lie under the folder of user 1001, the user signed in by
		// open().
		assertTrue(all.get(0).getAsJsonObject().get("images").getAsString().contains("/user/0000/1001"));
		assertEquals("3", activity.followPostCount.getText().toString());
		forgetNewComment(); // 别的测试 (如评论列表的请求) 按种子里的评论

		// 分享到新浪微博
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.findViewById(R.id.share_imagebutton).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The share flow's started intent must target the share activity and carry the web_title
		// passed in open() as its content.
		Intent weibo = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareWeiboActivity.class.getName(), weibo.getComponent().getClassName());
		assertEquals("春季赏花指南", weibo.getStringExtra("com.weibo.android.content"));
	}

	/** 离开网页 (如去相册) 再回来, 评论重载; 新评论仍排在最新评论的第一条 */
	@Test
	public void aCommentAfterReturningIsFirstAmongTheLatest() throws Exception {
		ActivityController<CDSBWebSrcActivity> page = open();
		final CDSBWebSrcActivity activity = page.get();
		List<String> first = rows(activity);
		activity.pairScrollView.scrollTo(0, Integer.MAX_VALUE); // 评论在屏上
		View screen = activity.getWindow().getDecorView();
		// Each of the two trips through pause, stop, restart, start and resume makes the page
		// reload comments; after each one the list has to reach three rows again.
		for (int i = 0; i < 2; i++) {
			page.pause().stop().restart().start().resume();
			shadowOf(Looper.getMainLooper()).idle(); // 回到页面的一帧: 先布局, 再画
			// Drawing the whole window into an off-screen bitmap runs the draw pass a real return
			// would, with the comments scrolled into view.
			screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
			awaitComments(activity);
		}
		// The reloads must keep the same rows in the same order, without duplicates.
		assertEquals(first, rows(activity));

		activity.findViewById(R.id.follow_post_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) activity.commentDialog.findViewById(R.id.circle_follow_edit_text)).setText("回来再写");
		activity.commentDialog.findViewById(R.id.circle_follow_send).performClick();
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return activity.commentAdapter.getCount() == 4;
			}
		});
		forgetNewComment();
		// The new comment lands at index 1: after the single hot comment and ahead of the existing
		// latest ones.
		first.add(1, "回来再写");
		assertEquals(first, rows(activity));
	}

	/** 游客在网页上点登录, 登完: 应用自己的网页拿到用户 (昵称带引号也完好), 别处的网页 (新闻原文) 不拿 */
	@Test
	public void signInHandsTheUserOnlyToTheAppsOwnPages() throws Exception {
		// start() returns the server's base URL, and a page under this path counts as one of the
		// app's own pages.
		String own = SouyueServer.start() + "/d3api2/webnav.html?";
		String js = shadowOf(signInFrom(own).webView).getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:onLoginSuccess("));
		// The loaded URL has the form javascript:onLoginSuccess(arg). A lenient JsonReader reads
		// arg as one string token, and that string is itself the user JSON, which is parsed again.
		JsonReader arg = new JsonReader(new StringReader(js.substring("javascript:onLoginSuccess(".length())));
		arg.setLenient(true);
		JsonObject user = JsonParser.parseString(arg.nextString()).getAsJsonObject();
		// The quotes in the nickname must survive both layers of escaping.
		assertEquals("小悦\"Joy\"", user.get("name").getAsString());

		// For an outside page no login script is loaded, so the last loaded URL is still the page
		// itself.
		assertEquals(URL, shadowOf(signInFrom(URL).webView).getLastLoadedUrl());
	}

	/** 游客打开 url 的网页, 网页经 souyue 桥去登录, 小悦登录后回到网页 */
	private static CDSBWebSrcActivity signInFrom(String url) throws Exception {
		// A guest is a user with userId 0 and userType 0.
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":0,\"name\":\"guest\",\"userType\":\"0\"}", User.class));
		CDSBWebSrcActivity activity = Robolectric.buildActivity(CDSBWebSrcActivity.class, new Intent()
				.setClassName("com.veldania.souyue", CDSBWebSrcActivity.class.getName())
				.putExtra("source_url", url).putExtra("page_type", "youbao")).setup().get();
		// The bridge is fetched by its registered name and login is called by reflection, since
		// the test only knows the object's registered name.
		Object souyue = shadowOf(activity.webView).getJavascriptInterface("souyue");
		souyue.getClass().getMethod("login").invoke(souyue);
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		// The signed-in user is saved before the result is delivered, so the page finds that user
		// when the login screen returns.
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\\\"Joy\\\"\","
				+ "\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
		return activity;
	}

	/** 网页里点上传图片, 打开选图又取消: 网页的上传框得到"没有选"的回答 */
	@Test
	public void cancelledFileChooserAnswersThePage() throws Exception {
		CDSBWebSrcActivity activity = open().get();
		final List<Uri[]> given = new ArrayList<Uri[]>();
		// The chrome client is called directly, as the WebView would call it, and the callback
		// records every value it receives.
		shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, new ValueCallback<Uri[]>() {
			public void onReceiveValue(Uri[] value) {
				given.add(value);
			}
		}, null);
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		// A cancel with no data must still answer the callback exactly once with null, so the
		// page's upload box is not left waiting.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, given.size());
		assertEquals(null, given.get(0));
	}

	/** 只给了网址的网页分享到搜悦: 服务器记下这次分享, 页面说分享成功 */
	@Test
	public void sharesAPlainUrlPageToSouyue() throws Exception {
		final CDSBWebSrcActivity activity = open().get();
		final JsonObject news = SouyueServer.state().getAsJsonArray("news").get(0).getAsJsonObject();
		assertEquals(URL, news.get("url").getAsString());
		// shareCount may be missing, which counts as 0. The original element is kept so it can be
		// put back at the end.
		JsonElement had = news.get("shareCount");
		final int before = had == null ? 0 : had.getAsInt();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.findViewById(R.id.share_imagebutton).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5); // 搜悦
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return "分享成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(before + 1, news.get("shareCount").getAsInt());
		// This restores the share count read before the share.
		news.add("shareCount", had);
	}
}
