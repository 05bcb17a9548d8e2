/*
 * Opens the forecast page directly with a title, a blank url, a start one hour ahead and foreshow
 * id 802. It then books and cancels the reminder, checking after each step both the button label
 * and, through booked(), the server's appointment list.
 */
package com.veldania.souyue.live.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The forecast page: countdown, booking and cancelling a reminder on the server. */
@RunWith(RobolectricTestRunner.class)
public class LiveWebActivityTest {

	/**
	 * Finds foreshow 802 in the server state and reports whether its serialized appointments
	 * contain user 1001; a missing foreshow counts as not booked.
	 */
	private static boolean booked() {
		for (JsonElement f : SouyueServer.state().getAsJsonObject("live").getAsJsonArray("foreshows")) {
			JsonObject o = f.getAsJsonObject();
			if ("802".equals(o.get("foreshowId").getAsString())) {
				return o.getAsJsonArray("appointments").toString().contains("1001");
			}
		}
		return false;
	}

	@Test
	public void viewerBooksAndCancelsTheForecast() throws Exception {
		LiveTestSupport.start();
		// One hour ahead keeps the start in the future, which is why the countdown is visible and
		// the start control gone in the checks below.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveWebActivity.class)
				.putExtra(LiveWebActivity.EXTRA_TITLE, "跑步训练营").putExtra(LiveWebActivity.EXTRA_URL, "about:blank")
				.putExtra(LiveWebActivity.EXTRA_TIME, System.currentTimeMillis() + 3600 * 1000L)
				.putExtra(LiveWebActivity.EXTRA_FOREID, "802");
		final LiveWebActivity web = Robolectric.buildActivity(LiveWebActivity.class, intent).setup().get();
		final TextView button = (TextView) web.findViewById(R.id.fore_btn);
		assertEquals("跑步训练营", ((TextView) web.findViewById(R.id.live_title)).getText().toString());
		assertEquals(View.VISIBLE, web.findViewById(R.id.counter_layout).getVisibility());
		assertEquals(View.GONE, web.findViewById(R.id.start_live).getVisibility());
		assertEquals("预约", button.getText().toString());

		// The click goes to the button's container, not to the fore_btn label itself.
		web.findViewById(R.id.fore_btn_content).performClick();
		LiveTestSupport.waitFor("booked", new Callable<Boolean>() {
			public Boolean call() {
				return "已预约".equals(button.getText().toString());
			}
		});
		assertTrue(booked());

		// The same container toggles back: the label returns to 预约 and user 1001 leaves the list.
		web.findViewById(R.id.fore_btn_content).performClick();
		LiveTestSupport.waitFor("cancelled", new Callable<Boolean>() {
			public Boolean call() {
				return "预约".equals(button.getText().toString());
			}
		});
		assertTrue(!booked());
	}
}
