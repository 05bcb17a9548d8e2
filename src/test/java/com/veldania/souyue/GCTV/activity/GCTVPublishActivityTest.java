package com.veldania.souyue.GCTV.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.circle.activity.CircleSelImgGroupActivity;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 给明星发帖: 写正文, 从相册加一张图, 发布; 图片存到服务器, 帖子记在服务器上. */
@RunWith(RobolectricTestRunner.class)
public class GCTVPublishActivityTest {

	@Test
	public void postsTextAndImageToStar() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		// 明星主页的 "发帖" 按钮这样打开发帖页
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		AppUtils.openCircleEdit(home, null, 1, "s1", "星光", "http://star.souyue.example/s1.png");
		Intent open = shadowOf(home).getNextStartedActivity();
		GCTVPublishActivity activity = Robolectric.buildActivity(GCTVPublishActivity.class, open).setup().get();

		((EditText) activity.findViewById(R.id.post_content)).setText("今天的发布会真精彩");
		activity.findViewById(R.id.tupian).performClick();
		activity.findViewById(R.id.iv_add_pic).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.textView_xiangce).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(CircleSelImgGroupActivity.class.getName(), pick.getComponent().getClassName());

		File picture = new File(activity.getCacheDir(), "stage.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] { 1, 2, 3, 4, 5 });
		out.close();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(picture.getAbsolutePath());
		shadowOf(activity).receiveResult(pick, 512, new Intent().putStringArrayListExtra("imgseldata", picked));
		for (int i = 0; i < 100 && !activity.allImagesUploaded; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_main_pic)).getChildCount());

		JsonArray posts = SouyueServer.state().getAsJsonObject("gpub").getAsJsonArray("posts");
		int before = posts.size();
		activity.findViewById(R.id.post_send).performClick();
		for (int i = 0; i < 300 && posts.size() == before; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(before + 1, posts.size());
		JsonObject post = posts.get(before).getAsJsonObject();
		assertEquals("s1", post.get("starId").getAsString());
		assertEquals("今天的发布会真精彩", post.get("content").getAsString());
		assertEquals(1001, post.get("userId").getAsInt());
		// the star's news list now starts with it
		assertEquals(post.get("id").getAsString(), SouyueServer.state().getAsJsonObject("star").getAsJsonObject("news")
				.getAsJsonArray("s1").get(0).getAsJsonObject().get("dynamicId").getAsString());
		String image = post.getAsJsonArray("images").get(0).getAsString();
		String saveKey = image.substring(image.indexOf(".com") + 4);
		assertTrue(image, saveKey.startsWith("/user/0000/1001"));
		assertEquals(5, SouyueServer.state().getAsJsonObject("gpub").getAsJsonObject("files")
				.getAsJsonObject(saveKey).get("size").getAsInt());
	}
}
