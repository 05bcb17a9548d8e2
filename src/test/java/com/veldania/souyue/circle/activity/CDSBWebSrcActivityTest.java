package com.veldania.souyue.circle.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.ShareWeiboActivity;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 网页详情: 网页与其下的评论; 写评论 (带一张图, 点缩略图看大图), 分享到微博. */
@RunWith(RobolectricTestRunner.class)
public class CDSBWebSrcActivityTest {

	private static final String URL = "http://news.souyue.example/a/1.html";

	/** 让主线程跑到 done 为真 (至多 10 秒) */
	static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	private static int serverComments() {
		int n = 0;
		for (JsonElement e : SouyueServer.state().getAsJsonArray("comments")) {
			n += URL.equals(e.getAsJsonObject().get("url").getAsString()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void readsCommentsAndShares() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\","
				+ "\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		Intent intent = new Intent().setClassName("com.veldania.souyue", CDSBWebSrcActivity.class.getName())
				.putExtra("source_url", URL).putExtra("page_type", "youbao").putExtra("gotoIfragment", true)
				.putExtra("web_title", "春季赏花指南");
		final CDSBWebSrcActivity activity = Robolectric.buildActivity(CDSBWebSrcActivity.class, intent).setup().get();
		assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
		// 评论: 一条热门, 两条最新; 底栏是评论数与赞数
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return activity.commentAdapter.getCount() == 3 && "2".equals(activity.followPostCount.getText().toString());
			}
		});
		assertEquals("2", activity.followPostCount.getText().toString());

		// 写评论, 加一张图, 点缩略图看大图, 发送
		final int before = serverComments();
		activity.findViewById(R.id.follow_post_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 设备上的图 (媒体库) 有这一张
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "flower.png");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		OutputStream out = activity.getContentResolver().openOutputStream(
				activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image));
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// 加图 -> 相册: 选图页列出设备上的图, 选一张, 完成
		activity.commentDialog.findViewById(R.id.circle_follow_add).performClick();
		activity.commentDialog.findViewById(R.id.circle_follow_add_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_xiangce).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		CircleSelImgGroupActivity album = Robolectric.buildActivity(CircleSelImgGroupActivity.class, pick).setup().get();
		ListView images = (ListView) album.findViewById(R.id.img_list);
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
		assertTrue(all.get(0).getAsJsonObject().get("images").getAsString().contains("/user/0000/1001"));
		assertEquals("3", activity.followPostCount.getText().toString());
		all.remove(0); // 别的测试 (如评论列表的请求) 按种子里的评论

		// 分享到新浪微博
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.findViewById(R.id.share_imagebutton).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent weibo = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareWeiboActivity.class.getName(), weibo.getComponent().getClassName());
		assertEquals("春季赏花指南", weibo.getStringExtra("com.weibo.android.content"));
	}
}
