package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.CurLiveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "我要直播": 填标题、发布, 服务端建好直播后进主播的直播间 (不分享 / 先经分享桥). */
@RunWith(RobolectricTestRunner.class)
public class PublishLiveActivityTest {

	private PublishLiveActivity activity;

	@Before
	public void open() throws Exception {
		LiveTestSupport.start();
		Field last = PublishLiveActivity.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.set(null, 0L);
		// the user has allowed the camera before
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
		// as the live list's "want live" button does
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		PublishLiveActivity.invoke(caller, "");
		Intent intent = shadowOf(caller).getNextStartedActivity();
		activity = Robolectric.buildActivity(PublishLiveActivity.class, intent).setup().get();
		LiveTestSupport.waitFor("the live IM login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return LiveAccount.isImLogin();
			}
		});
		((EditText) activity.findViewById(R.id.live_title)).setText("小悦的晚间直播");
	}

	/** the newest live of that title */
	private JsonObject created() {
		JsonObject found = null;
		for (com.google.gson.JsonElement e : server.SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives")) {
			if ("小悦的晚间直播".equals(e.getAsJsonObject().get("title").getAsString())) {
				found = e.getAsJsonObject();
			}
		}
		return found;
	}

	private Intent publish() throws Exception {
		activity.findViewById(R.id.btn_publish).performClick();
		LiveTestSupport.waitFor("the created live", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		JsonObject live = created();
		assertNotNull(live);
		assertEquals("1001", live.get("hostId").getAsString());
		assertEquals(live.get("liveId").getAsString(), CurLiveInfo.getLiveId());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void publishesAndEntersTheRoomAsHost() throws Exception {
		Intent room = publish();
		assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("小悦的晚间直播", room.getStringExtra("title"));
		assertTrue(LiveAccount.isHost());
		assertEquals(created().get("roomId").getAsInt(), CurLiveInfo.getRoomNum());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void publishesSharesToWeChatThenTheBridgeOpensTheRoomOnce() throws Exception {
		LiveShareActivityTest.freshWeChat();
		activity.findViewById(R.id.share_channel4).performClick();
		Intent bridge = publish();
		assertEquals(PublishShareBridgeActivity.class.getName(), bridge.getComponent().getClassName());
		assertEquals(2, bridge.getIntExtra("publish_share_channel", -1));

		Robolectric.buildActivity(PublishShareBridgeActivity.class, bridge).setup();
		Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(com.veldania.souyue.wxapi.WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
		LiveTestSupport.advance(600);
		Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("小悦的晚间直播", room.getStringExtra("title"));

		// the host's room tells that it has started: the publish screen closes, no second room
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.veldania.souyue.live.ACTION_PUBLISH_SHARE_DONE"));
		LiveTestSupport.run(100);
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
