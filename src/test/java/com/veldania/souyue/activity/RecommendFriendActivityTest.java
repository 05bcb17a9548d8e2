/*
 * Tests the recommend-to-friends screen against SouyueServer. The description text and the QR
 * image come from the server's recommend record, and the share panel's first item starts
 * ShareWeiboActivity with the record's message and a page URL. A second test removes the record
 * and empties the cached copy, then checks that the same share click starts nothing. It puts the
 * record back in a finally block, so the server state is restored even when an assertion fails.
 */
package com.veldania.souyue.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.souyue.R;
import com.veldania.souyue.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendFriendActivityTest {

	@Test
	public void showsServerQrAndDescriptionThenSharesToWeibo() throws Exception {
		SouyueServer.start();
		// The live recommend record is read before the screen starts; its secondInfo part supplies
		// the expected description and QR address.
		JsonObject recommend = SouyueServer.state().getAsJsonObject("recommend");
		JsonObject second = recommend.getAsJsonObject("secondInfo");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendFriendActivity.class);
		RecommendFriendActivity activity = Robolectric.buildActivity(RecommendFriendActivity.class, intent).setup().get();

		TextView desc = (TextView) activity.findViewById(R.id.font);
		// Polls up to 250 times with 20 ms sleeps (about 5 s) until the description is filled.
		for (int i = 0; i < 250 && desc.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(second.get("desc").getAsString(), desc.getText().toString());
		// Only the start of the loader's key is compared, since its size part depends on the
		// view's measured size.
		ImageView qr = (ImageView) activity.findViewById(R.id.about_logo_icon_img);
		// 图片加载器的键为 "地址_宽x高"
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(qr).startsWith(second.get("ercode").getAsString() + "_"));

		// 推荐给好友 -> 分享面板 -> 新浪微博
		activity.findViewById(R.id.btn_recomment_friend).performClick();
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the latest dialog must lead to ShareWeiboActivity.
		shadowOf(panel).clickOnItem(0);
		Intent weibo = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareWeiboActivity.class.getName(), weibo.getComponent().getClassName());
		// The share text extra must equal the record's msg field exactly.
		assertEquals(recommend.get("msg").getAsString(), weibo.getStringExtra("com.weibo.android.content"));
		// Only the URL's tail is checked: it must end with the pfAppName=souyue parameter.
		assertTrue(weibo.getStringExtra("com.weibo.android.webpage.url").endsWith("&pfAppName=souyue"));
	}

	@Test
	public void sharingWithoutTheListDoesNothing() throws Exception {
		SouyueServer.start();
		// Empties the recommend_cache preference as well as removing the server record, so neither
		// source can supply share data.
		SharedPrefs.putString("recommend_cache", "");
		// remove returns the removed element, which is kept so finally can add it back.
		JsonElement recommend = SouyueServer.state().remove("recommend");
		try {
			RecommendFriendActivity activity = Robolectric.buildActivity(RecommendFriendActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), RecommendFriendActivity.class)).setup().get();
			activity.findViewById(R.id.btn_recomment_friend).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			// With nothing to share, the click must start no activity, so getNextStartedActivity
			// returns null.
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			SouyueServer.state().add("recommend", recommend);
		}
	}
}
