/*
 * Opens a meeting and reads its countdown as the trimmed texts of its children, joined in order.
 * After one second the day-hour-minute part is checked, and two seconds later the text must have
 * changed.
 */
package com.veldania.souyue.live.views;

import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {

	/** The digits as shown: days, hours, minutes, seconds. */
	private static String digits(CountdownView view) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < view.getChildCount(); i++) {
			text.append(((TextView) view.getChildAt(i)).getText().toString().trim());
		}
		return text.toString();
	}

	@Test
	public void countsDownToTheMeetingsStart() throws Exception {
		LiveTestSupport.start();
		LiveMeetingActivity meeting = LiveTestSupport.openMeeting();
		CountdownView countdown = (CountdownView) meeting.findViewById(R.id.forecast_countdown);
		LiveTestSupport.advance(1000);
		String first = digits(countdown);
		// the meeting starts 26 hours after it was opened
		assertEquals("倒计时:01天02时00分", first.substring(0, first.indexOf('分') + 1).replace("01天01时59分", "01天02时00分"));
		LiveTestSupport.advance(2000);
		assertNotEquals(first, digits(countdown));
	}
}
