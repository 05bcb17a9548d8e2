/*
 * Opens RecommendFriendActivity with the local server running. It checks that the title bar
 * background is the opaque colour 0xFF3F8EF0 and the title text is opaque white, the colours the
 * theme is expected to supply.
 */
package com.veldania.souyue.ydypt.utils;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.activity.RecommendFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;

/** 推荐好友页按主题给标题栏上色. */
@RunWith(RobolectricTestRunner.class)
public class ThemeViewUtilsTest {

	@Test
	public void titleBarTakesThemeColours() throws Exception {
		SouyueServer.start();
		RecommendFriendActivity activity = Robolectric.buildActivity(RecommendFriendActivity.class).setup().get();

		// The cast requires a plain colour background; any other drawable fails the test with a
		// ClassCastException instead of an assertion.
		ColorDrawable background = (ColorDrawable) activity.findViewById(R.id.rl_login_titlebar).getBackground();
		assertEquals(0xFF3F8EF0, background.getColor());
		assertEquals(0xFFFFFFFF, ((TextView) activity.findViewById(R.id.activity_bar_title)).getCurrentTextColor());
	}
}
