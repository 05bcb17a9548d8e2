/*
 * Starts the push screen with an rtmp address and then with an http address. The first must show
 * no toast, and the second must show 推流地址不可用.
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
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LivePushActivityTest {

	private static void push(String url) {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		LivePushActivity.invoke(caller, "9006", url);
		Intent intent = org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity();
		// The controller is not kept, because the test only checks toasts.
		Robolectric.buildActivity(LivePushActivity.class, intent).setup();
	}

	@Test
	public void pushesToAnRtmpAddressAndRefusesAnyOther() throws Exception {
		LiveTestSupport.start();
		// Cleared so that a toast from setup or an earlier test cannot break the null check below.
		ShadowToast.reset();
		push("rtmp://127.0.0.1/push/506");
		LiveTestSupport.run(300);
		assertNull(ShadowToast.getTextOfLatestToast());

		push("http://127.0.0.1/push/506");
		LiveTestSupport.run(300);
		assertEquals("推流地址不可用", ShadowToast.getTextOfLatestToast());
	}
}
