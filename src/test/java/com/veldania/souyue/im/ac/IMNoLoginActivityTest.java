/*
 * Opens IMNoLoginActivity and checks three things: the description mentions the app's name, the
 * login and register buttons each show the same cancelled toast without finishing the activity,
 * and cancel finishes it.
 */
package com.veldania.souyue.im.ac;

import android.widget.TextView;

import com.veldania.souyue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IMNoLoginActivityTest {

	@Test
	public void loginAndRegisterReportCancelledAndCancelCloses() {
		IMNoLoginActivity activity = Robolectric.buildActivity(IMNoLoginActivity.class).setup().get();
		String desc = ((TextView) activity.findViewById(R.id.tv_login_desc)).getText().toString();
		assertTrue(desc, desc.contains("搜悦"));

		activity.findViewById(R.id.btn_my_login).performClick();
		assertEquals("登录已取消", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btn_my_reg).performClick();
		// A count of 2 proves the register tap showed its own toast, since its text alone would
		// also match the earlier one.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("登录已取消", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.re_cancle).performClick();
		assertTrue(activity.isFinishing());
	}
}
