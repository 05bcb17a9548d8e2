/*
 * Runs the publish screen against the test server. open() launches it through
 * PublishLiveActivity.invoke from a bare caller, waits for the IM login and types a title.
 * publish() clicks publish, waits until the screen finishes or starts another, then checks the
 * last live with that title in the server state and the client's current live id. The tests follow
 * each outcome: straight into LiveActivity as host, through PublishShareBridgeActivity when a
 * share channel is picked, with a chosen circle's srpId on the live, and linked to foreshow 801.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "我要直播": 填标题、发布, 服务端建好直播后进主播的直播间 (不分享 / 先经分享桥). */
@RunWith(RobolectricTestRunner.class)
public class PublishLiveActivityTest {

	/**
	 * Set by open() before each test; startsTheLiveOfItsForeshow replaces it with a screen opened
	 * from a foreshow.
	 */
	private PublishLiveActivity activity;

	@Before
	public void open() throws Exception {
		LiveTestSupport.start();
		// lastClickTime is static (it is set with a null target), so it outlives a single test;
		// zeroing it gives every test the same start.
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
				// The title is typed only after this wait, so every test starts from a logged-in
				// screen holding the same title.
				return LiveAccount.isImLogin();
			}
		});
		((EditText) activity.findViewById(R.id.live_title)).setText("小悦的晚间直播");
	}

	/** the newest live of that title */
	private JsonObject created() {
		// found is overwritten on each match, so the last live in array order wins, and the result
		// is null if no live has the title.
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
				// Either outcome ends the wait, and peek leaves the started intent queued for the
				// read at the end.
				return activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		JsonObject live = created();
		assertNotNull(live);
		assertEquals("1001", live.get("hostId").getAsString());
		// The client's current live id must equal the id the server gave the new live.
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
		// share_channel4 picks the channel that the bridge receives as publish_share_channel 2 and
		// hands to WXEntryActivity.
		activity.findViewById(R.id.share_channel4).performClick();
		Intent bridge = publish();
		assertEquals(PublishShareBridgeActivity.class.getName(), bridge.getComponent().getClassName());
		assertEquals(2, bridge.getIntExtra("publish_share_channel", -1));

		Robolectric.buildActivity(PublishShareBridgeActivity.class, bridge).setup();
		Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(com.veldania.souyue.wxapi.WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
		// The room appears only after 600 ms of simulated time, later than the hand-off.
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

	@Test
	public void syncsToAChosenCircle() throws Exception {
		// 小悦's first circle in the server's state
		JsonObject mine = null;
		for (com.google.gson.JsonElement e : server.SouyueServer.state().getAsJsonObject("comm").getAsJsonArray("circles")) {
			JsonObject c = e.getAsJsonObject();
			// A circle is the user's when its categoryId is non-zero and its members hold user
			// 1001's token. The first such circle in array order is used.
			if (mine == null && c.get("categoryId").getAsInt() != 0 && c.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive("token-1001"))) {
				mine = c;
			}
		}
		assertNotNull(mine);
		activity.findViewById(R.id.live_publish_circle).performClick();
		Intent choose = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveChooseCircleActivity.class.getName(), choose.getComponent().getClassName());
		final LiveChooseCircleActivity chooser = Robolectric.buildActivity(LiveChooseCircleActivity.class, choose).setup().get();
		final ListView list = (ListView) chooser.findViewById(R.id.live_choose_circle_list);
		LiveTestSupport.waitFor("my circles", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A missing adapter and an empty one both count as not loaded.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		assertEquals(mine.get("interestName").getAsString(), list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		chooser.findViewById(R.id.live_choose_circle_ok).performClick();
		assertTrue(chooser.isFinishing());
		// Robolectric does not pass the finished chooser's result back by itself, so its code and
		// intent are given to the publish screen as the answer to the choose intent.
		shadowOf(activity).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		// The field then shows the circle's keyword, while the chooser listed its interest name.
		assertEquals(mine.get("keyword").getAsString(), ((TextView) activity.findViewById(R.id.live_publish_circle)).getText().toString());
		ArrayList<String> selected = new ArrayList<String>();
		selected.add(mine.get("srpId").getAsString());
		activity.findViewById(R.id.live_publish_circle).performClick();
		// Reopening the chooser passes the current choice back as a hasBeenSelected list of
		// srpIds.
		assertEquals(selected, shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("hasBeenSelected"));
		// published: the live is kept in that circle
		publish();
		assertEquals(mine.get("srpId").getAsString(), created().get("srpId").getAsString());
	}

	@Test
	public void startsTheLiveOfItsForeshow() throws Exception {
		// 开始直播 on 小悦's notice of her foreshow 801, as the value list sends it
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// The two extra arguments are the foreshow's title and its id, 801.
		PublishLiveActivity.invoke(caller, "", "新年晚会", "801");
		activity = Robolectric.buildActivity(PublishLiveActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
		((EditText) activity.findViewById(R.id.live_title)).setText("小悦的晚间直播");
		JsonObject foreshow = null;
		for (com.google.gson.JsonElement e : server.SouyueServer.state().getAsJsonObject("live").getAsJsonArray("foreshows")) {
			if ("801".equals(e.getAsJsonObject().get("foreshowId").getAsString())) {
				foreshow = e.getAsJsonObject();
			}
		}
		// Saved so foreshow 801's link can be put back whatever the outcome.
		com.google.gson.JsonElement before = foreshow.get("liveId");
		try {
			publish();
			// Publishing from a foreshow writes the new live's id onto it and copies its
			// categoryId onto the live.
			assertEquals(created().get("liveId"), foreshow.get("liveId"));
			assertEquals(foreshow.get("categoryId"), created().get("categoryId"));
		} finally {
			foreshow.add("liveId", before);
		}
	}
}
