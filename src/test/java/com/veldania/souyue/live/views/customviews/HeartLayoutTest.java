/*
 * Taps the room's heart button twice and checks that each tap adds one child to the HeartLayout at
 * once, and that both are removed after the three-second animation.
 */
package com.veldania.souyue.live.views.customviews;

import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HeartLayoutTest {

	@Test
	public void eachTapAddsAHeartThatIsGoneAfterItsAnimation() throws Exception {
		LiveTestSupport.start();
		LiveActivity room = LiveTestSupport.enterAsAudience();
		HeartLayout hearts = (HeartLayout) room.findViewById(R.id.heart_layout);
		// Counted before tapping, so any children the layout already holds do not affect the
		// check.
		int before = hearts.getChildCount();
		room.findViewById(R.id.send_heart).performClick();
		room.findViewById(R.id.send_heart).performClick();
		assertEquals(before + 2, hearts.getChildCount());
		// the animation takes anim_duration (3 s), then the heart is removed
		LiveTestSupport.advance(3100);
		assertEquals(before, hearts.getChildCount());
	}
}
