/*
 * Checks the personal-info screen against SouyueServer in three steps. First, the points and coin
 * counts shown after load. Second, a nickname change made in EditNickNameActivity, which must
 * reach the server and show on the info screen after it resumes. Third, an avatar picked from the
 * gallery, cropped and uploaded. The server's user record for token-1001 is read through
 * serverUser() at each check, and its name and image are put back at the end from a copy taken
 * before any change.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人中心: 积分来自服务器; 改昵称、换头像都存到服务器. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

	/**
	 * Scans the server's users array for the record whose token is token-1001 and returns the live
	 * object, or null if none matches. Callers then dereference it, so a missing user ends in a
	 * NullPointerException.
	 */
	private static JsonObject serverUser() {
		for (JsonElement e : SouyueServer.state().getAsJsonArray("users")) {
			if ("token-1001".equals(e.getAsJsonObject().get("token").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * One polling step: runs pending main-looper tasks, then sleeps 50 ms so background requests
	 * can progress.
	 */
	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(50);
	}

	@Test
	public void pointsNicknameAndAvatar() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson(
				"{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\"}", User.class));
		// A deep copy, so the restore loop keeps the original name and image even though the live
		// record is edited below.
		JsonObject saved = serverUser().deepCopy();
		ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class,
				new Intent().setClassName("com.veldania.souyue", MyInfoActivity.class.getName())).setup();
		MyInfoActivity activity = controller.get();
		TextView points = (TextView) activity.findViewById(R.id.tv_info_jf);
		// Polls until the points text is non-empty, at most 200 steps of about 50 ms.
		for (int i = 0; i < 200 && points.getText().length() == 0; i++) {
			idle();
		}
		// Exact texts, unit suffixes included, so any change in number formatting fails here.
		assertEquals("1.3万分", points.getText().toString());
		assertEquals("120个", ((TextView) activity.findViewById(R.id.tv_info_zsb)).getText().toString());

		// 昵称
		activity.findViewById(R.id.rv_my_info_update_username).performClick();
		Intent editIntent = shadowOf(activity).getNextStartedActivity();
		EditNickNameActivity edit = Robolectric.buildActivity(EditNickNameActivity.class, editIntent).setup().get();
		((EditText) edit.findViewById(R.id.act_edit_text)).setText("悦读者");
		edit.findViewById(R.id.act_edit_save).performClick();
		// Waits until the edit screen finishes itself, which marks the end of the save round trip.
		for (int i = 0; i < 200 && !edit.isFinishing(); i++) {
			idle();
		}
		assertEquals("悦读者", serverUser().get("name").getAsString());
		// The info screen is not rebuilt, only paused and resumed. This checks that it refreshes
		// the name on resume.
		controller.pause().resume();
		assertEquals("悦读者", ((TextView) activity.findViewById(R.id.tv_my_info_username)).getText().toString());

		// 头像: 从相册选图, 裁剪后上传
		activity.findViewById(R.id.rv_my_info_update_photo).performClick();
		// Item 1 of the photo chooser must lead to a gallery pick, so the next started-for-result
		// intent is ACTION_PICK.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Feeds a gallery image URI back as the pick result; the screen must answer by starting a
		// crop.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop result carries a 100x100 bitmap in the data extra, which leads to the upload.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		// Polls until the server's image field contains photo. If the record has no image field,
		// get returns null and this line throws.
		for (int i = 0; i < 200 && !serverUser().get("image").getAsString().contains("photo"); i++) {
			idle();
		}
		String image = serverUser().get("image").getAsString();
		// The message argument prints the actual URL when the suffix check fails.
		assertTrue(image, image.endsWith("/d3api2/user/photo.groovy?userId=1001&v=1"));
		assertTrue(SouyueServer.state().getAsJsonObject("act").getAsJsonObject("photos").has("1001"));
		// 还原服务器上的昵称和头像: 之后的测试 (如评论的回复) 按原来的昵称
		for (String k : new String[] {"name", "image"}) {
			serverUser().remove(k);
			if (saved.has(k)) {
				serverUser().add(k, saved.get(k));
			}
		}
	}
}
