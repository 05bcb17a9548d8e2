/*
 * Starts the share relay with platform qq and the share texts. The test runs queued main-looper
 * work once, then expects a cancel toast and the activity to be finishing.
 */
package com.veldania.souyue.activeshow.activity;

import android.content.Intent;
import android.os.Looper;

import com.veldania.souyue.activeshow.CommFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 映客直播分享的中转: 分享到 QQ 好友 (替身回答已取消) 后关闭. */
@RunWith(RobolectricTestRunner.class)
public class InkeShareActivityTest {

	@Test
	public void relaysShareToQqAndFinishes() throws Exception {
		// The share runs as a signed-in user.
		CommFixture.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InkeShareActivity.class).putExtra("platform", "qq")
				.putExtra("text", "小悦的直播").putExtra("content", "来看我的直播")
				.putExtra("shareUrl", "http://live.souyue.example/room/9001");
		InkeShareActivity activity = Robolectric.buildActivity(InkeShareActivity.class, intent).setup().get();
		// A single idle runs the work the activity posted, so the toast and finish() happen before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		// ShadowToast reports the text of the latest toast shown in this test.
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
