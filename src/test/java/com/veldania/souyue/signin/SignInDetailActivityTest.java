/*
 * Walks SignInDetailActivity through one sign-in and one sign-out for activity 102, checking the
 * server's records at each step. The page opens with a SignInModel that carries only id and name,
 * and the place and description come from the server. The same view is clicked twice: first it
 * signs in, then, after a confirmation dialog, it signs out and is hidden. Each step waits for the
 * screen to change before it reads the server record.
 */
package com.veldania.souyue.signin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 签到详情: 按钮先为"签到", 签到后变为"签退", 确认签退后隐藏; 返回时告诉列表有变化. */
@RunWith(RobolectricTestRunner.class)
public class SignInDetailActivityTest {

	@Test
	public void signInAndExit() throws Exception {
		SignInTestSupport.serverAndUser();
		SignInModel model = new SignInModel();
		model.id = "102";
		model.a_name = "志愿者服务日";
		ActivityController<SignInDetailActivity> controller = Robolectric.buildActivity(SignInDetailActivity.class,
				new Intent().setClassName("com.veldania.souyue", SignInDetailActivity.class.getName())
						.putExtra("SIGNMEDLE", model)).setup();
		SignInDetailActivity activity = controller.get();
		TextView button = (TextView) activity.findViewById(R.id.ydy_sign_in_tv);
		// Waiting for the label also waits for the loaded detail, since the place and description
		// are checked right after.
		waitText(button, "签到");
		assertEquals("志愿者服务日", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
		assertEquals("社区服务中心", ((TextView) activity.findViewById(R.id.ydy_sing_in_place_content_tv)).getText().toString());
		assertEquals("志愿者签到", ((TextView) activity.findViewById(R.id.ydy_sing_in_desc_content_tv)).getText().toString().trim());

		// Clicks ydy_sign_out_view but watches ydy_sign_in_tv for the new label.
		activity.findViewById(R.id.ydy_sign_out_view).performClick();
		waitText(button, "签退");
		assertEquals("1", SignInTestSupport.status("102", "sign"));

		activity.findViewById(R.id.ydy_sign_out_view).performClick();
		// Sign-out goes through a confirmation dialog, and its OK button is pressed here.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
		// Polls up to 200 rounds until the view is hidden after the server's answer.
		for (int i = 0; i < 200 && activity.findViewById(R.id.ydy_sign_out_view).getVisibility() == View.VISIBLE; i++) {
			SignInTestSupport.idle();
		}
		assertEquals(View.GONE, activity.findViewById(R.id.ydy_sign_out_view).getVisibility());
		assertEquals("1", SignInTestSupport.status("102", "sign_out"));

		activity.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("ISCHANGE", false));
		controller.destroy();
	}

	private static void waitText(TextView view, String text) throws InterruptedException {
		// Polls up to 200 rounds, then asserts, so a timeout reports the text actually shown.
		for (int i = 0; i < 200 && !text.equals(view.getText().toString()); i++) {
			SignInTestSupport.idle();
		}
		assertEquals(text, view.getText().toString());
	}
}
