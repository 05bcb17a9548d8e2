/*
 * Tests the push-stream publish screen against SouyueServer. Each test grants camera, storage and
 * phone-state permissions, builds the screen from the Intent that PushPublishLiveActivity.invoke
 * starts, waits for the live IM login, enters a title and clicks publish. The first test finds the
 * new live in the server's live.lives array by its title. It then checks that the LivePushActivity
 * Intent carries an rtmp PushUrl ending in /push/ plus that liveId, and the live's roomId as
 * RoomId. The second test first picks a circle through LiveChooseCircleActivity, returns its
 * result to the publish screen, and checks the new live's srpId; it removes the lives it added in
 * finally.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 推流直播的发布: 服务端建好直播后带着推流地址进推流页. */
@RunWith(RobolectricTestRunner.class)
public class PushPublishLiveActivityTest {

	@Test
	public void publishesAndPushesToTheServersRtmpAddress() throws Exception {
		LiveTestSupport.start();
		// the user has allowed the camera before
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// The Intent that invoke starts is captured rather than launched, then fed to
		// buildActivity.
		PushPublishLiveActivity.invoke(caller, "");
		Intent intent = shadowOf(caller).getNextStartedActivity();
		final PushPublishLiveActivity activity = Robolectric.buildActivity(PushPublishLiveActivity.class, intent).setup().get();
		LiveTestSupport.waitFor("the live IM login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return LiveAccount.isImLogin();
			}
		});
		((EditText) activity.findViewById(R.id.live_title)).setText("小悦推流");
		activity.findViewById(R.id.btn_publish).performClick();
		LiveTestSupport.waitFor("the push screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the Intent queued, so getNextStartedActivity below still returns it.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});

		String liveId = null;
		int roomId = 0;
		// Every live is scanned and the last one titled "小悦推流" wins; with no match, liveId stays
		// null and roomId stays 0.
		for (JsonElement e : server.SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives")) {
			if ("小悦推流".equals(e.getAsJsonObject().get("title").getAsString())) {
				liveId = e.getAsJsonObject().get("liveId").getAsString();
				roomId = e.getAsJsonObject().get("roomId").getAsInt();
			}
		}
		Intent push = shadowOf(activity).getNextStartedActivity();
		assertEquals(LivePushActivity.class.getName(), push.getComponent().getClassName());
		// The URL is the failure message, so a mismatch shows the actual address.
		assertTrue(push.getStringExtra("PushUrl"), push.getStringExtra("PushUrl").startsWith("rtmp://") && push.getStringExtra("PushUrl").endsWith("/push/" + liveId));
		assertEquals(String.valueOf(roomId), push.getStringExtra("RoomId"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void publishesToTheChosenCircle() throws Exception {
		LiveTestSupport.start();
		// set(null, ...) works only on a static field, whose value survives between tests in one
		// JVM; zeroing it starts this test's clicks from a known value.
		java.lang.reflect.Field last = PushPublishLiveActivity.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.set(null, 0L);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		PushPublishLiveActivity.invoke(caller, "");
		final PushPublishLiveActivity activity = Robolectric.buildActivity(PushPublishLiveActivity.class,
				shadowOf(caller).getNextStartedActivity()).setup().get();
		// 小悦's first circle in the server's state, picked in the chooser
		com.google.gson.JsonObject mine = null;
		for (JsonElement e : server.SouyueServer.state().getAsJsonObject("comm").getAsJsonArray("circles")) {
			com.google.gson.JsonObject c = e.getAsJsonObject();
			// The mine == null check keeps the first match: a circle with a non-zero categoryId
			// whose members include token-1001.
			if (mine == null && c.get("categoryId").getAsInt() != 0 && c.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive("token-1001"))) {
				mine = c;
			}
		}
		activity.findViewById(R.id.live_publish_circle).performClick();
		Intent choose = shadowOf(activity).getNextStartedActivity();
		LiveChooseCircleActivity chooser = Robolectric.buildActivity(LiveChooseCircleActivity.class, choose).setup().get();
		final android.widget.ListView list = (android.widget.ListView) chooser.findViewById(R.id.live_choose_circle_list);
		LiveTestSupport.waitFor("my circles", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		// Position 0 is picked; the srpId check below expects that row to be mine.
		list.performItemClick(null, 0, 0);
		chooser.findViewById(R.id.live_choose_circle_ok).performClick();
		// Delivers the chooser's result code and Intent to the publish screen, as its
		// onActivityResult would receive them.
		shadowOf(activity).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		LiveTestSupport.waitFor("the live IM login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return LiveAccount.isImLogin();
			}
		});
		((EditText) activity.findViewById(R.id.live_title)).setText("小悦的圈子推流");
		com.google.gson.JsonArray lives = server.SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives");
		// The new live is expected at index before, the first slot after the existing entries.
		int before = lives.size();
		try {
			activity.findViewById(R.id.btn_publish).performClick();
			LiveTestSupport.waitFor("the push screen", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return shadowOf(activity).peekNextStartedActivity() != null;
				}
			});
			// the live is kept in that circle
			assertEquals("小悦的圈子推流", lives.get(before).getAsJsonObject().get("title").getAsString());
			assertEquals(mine.get("srpId").getAsString(), lives.get(before).getAsJsonObject().get("srpId").getAsString());
		} finally {
			while (lives.size() > before) {
				lives.remove(before);
			}
		}
	}
}
