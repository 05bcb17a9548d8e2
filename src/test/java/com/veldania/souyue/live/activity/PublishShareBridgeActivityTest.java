/*
 * Tests the bridge screen alone, built with channel 2, a title and camera state 0. It hands off to
 * WXEntryActivity at once and starts LiveActivity with the same title once 600 ms pass. It does
 * not start a second room after a resume, and it finishes on the done broadcast.
 */
package com.veldania.souyue.live.activity;

import android.content.Intent;
import android.os.Looper;

import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hop after creating a live: share to WeChat, then the host's room opens once. */
@RunWith(RobolectricTestRunner.class)
public class PublishShareBridgeActivityTest {

	@Test
	public void sharesThenOpensTheRoomOnceAndFinishesWhenTheRoomStarts() throws Exception {
		LiveTestSupport.start();
		// Clears the cached WeChat API so the hand-off is built for this test's application.
		LiveShareActivityTest.freshWeChat();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishShareBridgeActivity.class)
				.putExtra("publish_share_channel", 2).putExtra("publish_share_title", "小悦的直播")
				.putExtra(PublishShareBridgeActivity.CAMERA_STATE, 0);
		ActivityController<PublishShareBridgeActivity> controller =
				Robolectric.buildActivity(PublishShareBridgeActivity.class, intent).setup();
		// 微信 (替身) 的回应
		Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());

		// Moves the paused main looper's clock 600 ms, running tasks due by then; the room is only
		// checked after this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("小悦的直播", room.getStringExtra("title"));

		// back from the share screen: no second room
		controller.pause().stop().restart().resume();
		// After the full pause, stop, restart, resume cycle, as when the user comes back from the
		// share screen, another 600 ms must pass with nothing started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.veldania.souyue.live.ACTION_PUBLISH_SHARE_DONE"));
		// Lets the broadcast reach the bridge before the finishing check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
	}
}
