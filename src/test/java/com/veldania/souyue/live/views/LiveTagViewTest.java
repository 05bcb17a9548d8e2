/*
 * Builds a LiveTagView from an attribute set that gives the same animation drawable to both sides,
 * and checks the state it starts in. The text reads 直播 and is visible, the image view is gone, and
 * the left animation, tag1, is already running without any further call.
 */
package com.veldania.souyue.live.views;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.souyue.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveTagViewTest {

	@Test
	public void showsTheLiveTextBetweenTwoRunningAnimations() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LiveTagView tag = new LiveTagView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.drawableAnimResLeft, "@drawable/live_tag_anim")
				.addAttribute(R.attr.drawableAnimResRight, "@drawable/live_tag_anim").build());
		TextView text = (TextView) tag.findViewById(R.id.text);
		assertEquals("直播", text.getText().toString());
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals(View.GONE, tag.findViewById(R.id.image).getVisibility());
		assertTrue(((AnimationDrawable) ((ImageView) tag.findViewById(R.id.tag1)).getDrawable()).isRunning());
	}
}
