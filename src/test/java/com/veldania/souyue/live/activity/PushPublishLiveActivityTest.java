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
		PushPublishLiveActivity.invoke(caller, "");
		Intent intent = shadowOf(caller).getNextStartedActivity();
		final PushPublishLiveActivity activity = Robolectric.buildActivity(PushPublishLiveActivity.class, intent).setup().get();
		// The publish click waits until the IM login has finished, so it does not run alongside
		// the login.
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
				// peek leaves the intent queued, so getNextStartedActivity further down still
				// returns it.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});

		// The server assigns the live's id and room, so they are read back from its state by
		// title. If two lives share the title, the last one wins.
		String liveId = null;
		int roomId = 0;
		for (JsonElement e : server.SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives")) {
			if ("小悦推流".equals(e.getAsJsonObject().get("title").getAsString())) {
				liveId = e.getAsJsonObject().get("liveId").getAsString();
				roomId = e.getAsJsonObject().get("roomId").getAsInt();
			}
		}
		Intent push = shadowOf(activity).getNextStartedActivity();
		assertEquals(LivePushActivity.class.getName(), push.getComponent().getClassName());
		// The push URL must be an rtmp address ending in /push/<liveId>. The message shows the
		// actual URL when it is not.
		assertTrue(push.getStringExtra("PushUrl"), push.getStringExtra("PushUrl").startsWith("rtmp://") && push.getStringExtra("PushUrl").endsWith("/push/" + liveId));
		// The room id travels as a string extra.
		assertEquals(String.valueOf(roomId), push.getStringExtra("RoomId"));
		assertTrue(activity.isFinishing());
	}
}
