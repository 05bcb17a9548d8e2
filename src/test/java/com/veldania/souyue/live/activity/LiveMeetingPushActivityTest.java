/*
 * Starts the host's push of foreshow 801 for a result, as a caller would. It then follows live 503
 * on the server from status 0 to 1 and finally 2. In between, the looper clock moves 3 s to check
 * the push timer. Confirming the back button's dialog should end the live and finish the activity
 * with result code 3.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveMeetingPushActivityTest {

	@Test
	public void hostPushesTheMeetingAndEndsIt() throws Exception {
		LiveTestSupport.start();
		final JsonObject live = LiveTestSupport.live("503");
		// With status 0 and empty records, the push begins from a live that has not started and
		// has no recordings.
		live.addProperty("status", 0);
		live.add("records", new JsonArray());
		// as the value list's notice button starts the push of 小悦's foreshow 801
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		LiveMeetingPushActivity.invoke(caller, 801);
		// invoke starts the activity for a result, so the intent is taken from the for-result
		// record.
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		final LiveMeetingPushActivity activity = Robolectric.buildActivity(LiveMeetingPushActivity.class, intent)
				.setup().get();
		LiveTestSupport.waitFor("the live starts on the server", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return live.get("status").getAsInt() == 1;
			}
		});
		assertEquals(View.GONE, activity.findViewById(R.id.live_blur_loading).getVisibility());
		// advance moves the looper's clock rather than real time, so the timer should read exactly
		// 00:00:03.
		LiveTestSupport.advance(3000);
		assertEquals("00:00:03", ((TextView) activity.findViewById(R.id.meeting_push_time)).getText().toString());

		activity.findViewById(R.id.btn_back).performClick();
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button confirms ending the live, and that request sets the server status to
		// 2.
		end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LiveTestSupport.waitFor("the live ends on the server", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return live.get("status").getAsInt() == 2;
			}
		});
		assertTrue(activity.isFinishing());
		assertEquals(3, shadowOf(activity).getResultCode());
	}
}
