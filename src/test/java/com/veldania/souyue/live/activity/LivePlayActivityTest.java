/*
 * Opens the play screen through invoke twice, once with an rtmp address and once with an empty
 * one, and lets the looper run 300 ms after each. The first screen stays open. The empty address
 * finishes its activity and shows the 播放地址不可用 toast.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.live.LiveTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {

	/**
	 * Builds the activity from the intent that invoke started, the way another screen would open
	 * it.
	 */
	private static LivePlayActivity play(String url) {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		LivePlayActivity.invoke(caller, "9001", url);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		return Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
	}

	@Test
	public void playsAStreamAndClosesOnAnUnplayableAddress() throws Exception {
		LiveTestSupport.start();
		LivePlayActivity playing = play("rtmp://127.0.0.1/live/501");
		LiveTestSupport.run(300);
		assertFalse(playing.isFinishing());

		LivePlayActivity empty = play("");
		LiveTestSupport.run(300);
		assertTrue(empty.isFinishing());
		assertEquals("播放地址不可用", ShadowToast.getTextOfLatestToast());
	}
}
