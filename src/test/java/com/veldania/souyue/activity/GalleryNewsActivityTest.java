/*
 * Opens a gallery by URL, signed in as user 1001. The test waits for the title from SouyueServer
 * and checks that the caption follows the page. It then shares twice through the share dialog.
 * Option 0 must create this news entry on the server with a share count of 1. Option 1 must add a
 * recommendation entry that carries the URL and the user's token.
 */
package com.veldania.souyue.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 图集新闻: 图集来自服务器, 翻页换说明; 分享给搜悦好友、推荐给网友都记到服务器. */
@RunWith(RobolectricTestRunner.class)
public class GalleryNewsActivityTest {

	/**
	 * The gallery address, used both as the intent extra and as the key for the server's news
	 * entry.
	 */
	private static final String URL = "http://news.souyue.example/g/1.html";

	/**
	 * Scans the server's news array for URL each call. It returns null until the server holds that
	 * entry, which the share loop waits on.
	 */
	private static JsonObject news() {
		for (int i = 0; i < SouyueServer.state().getAsJsonArray("news").size(); i++) {
			JsonObject news = SouyueServer.state().getAsJsonArray("news").get(i).getAsJsonObject();
			if (URL.equals(news.get("url").getAsString())) {
				return news;
			}
		}
		return null;
	}

	/** 点 "分享", 选第 which 项, 再确认 */
	private static void share(GalleryNewsActivity activity, int which) {
		activity.findViewById(R.id.act_gallery_share).performClick();
		// Picks the option in the list dialog, then confirms on the latest dialog.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void showsGalleryAndShares() throws Exception {
		SouyueServer.start();
		// The token saved here is the one the recommendation entry must carry.
		UserManager.getInstance().saveUser(new Gson().fromJson(
				"{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\"}", User.class));
		Intent intent = new Intent().setClassName("com.veldania.souyue", GalleryNewsActivity.class.getName())
				.putExtra("url", URL).putExtra("keyword", "图集").putExtra("srpId", "srp-photo");
		GalleryNewsActivity activity = Robolectric.buildActivity(GalleryNewsActivity.class, intent).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.activity_bar_title);
		// An empty title means the gallery reply has not been bound yet; this polls for up to
		// about 10 s.
		for (int i = 0; i < 200 && title.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("雪后故宫", title.getText().toString());
		TextView desc = (TextView) activity.findViewById(R.id.act_gallery_desc);
		// The caption reads as "page/total", two spaces, then that picture's text.
		assertEquals("1/3  角楼披雪", desc.getText().toString());
		((ViewPager) activity.findViewById(R.id.act_gallery_pager)).setCurrentItem(1);
		// Changing the page updates the caption at once, without idling the looper.
		assertEquals("2/3  红墙白雪", desc.getText().toString());

		share(activity, 0);
		// The first share makes the server create the news entry, so this waits for it to exist.
		for (int i = 0; i < 200 && news() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The share count goes from none to 1.
		assertEquals(1, news().get("shareCount").getAsInt());

		share(activity, 1);
		// The server's recommendation list; the loop waits until the second share adds to it.
		JsonArray tuijian = SouyueServer.state().getAsJsonObject("act").getAsJsonArray("tuijian");
		for (int i = 0; i < 200 && tuijian.size() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(URL, tuijian.get(0).getAsJsonObject().get("url").getAsString());
		// The entry carries the signed-in user's token.
		assertEquals("token-1001", tuijian.get(0).getAsJsonObject().get("token").getAsString());
	}
}
