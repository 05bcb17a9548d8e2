/*
 * Opens SignInListDetailActivity for activity 104. It checks that the two tab labels show the
 * signed and unsigned counts from the server and that each tab's fragment lists one user name. It
 * then checks that clicking the right tab hides the signIn fragment.
 */
package com.veldania.souyue.signin;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.veldania.souyue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** 签到名单: 已签到和未签到的人数与名单来自服务器, 两个标签之间切换. */
@RunWith(RobolectricTestRunner.class)
public class SignInListDetailActivityTest {

	@Test
	public void signedAndUnsigned() throws Exception {
		SignInTestSupport.serverAndUser();
		SignInModel model = new SignInModel();
		model.id = "104";
		SignInListDetailActivity activity = Robolectric.buildActivity(SignInListDetailActivity.class,
				new Intent().setClassName("com.veldania.souyue", SignInListDetailActivity.class.getName())
						.putExtra("SignInModel", model)).setup().get();
		RadioButton signed = (RadioButton) activity.findViewById(R.id.sign_in_detail_list_left_btn);
		// The label text stays empty until the server's answer arrives, so its length is polled.
		for (int i = 0; i < 200 && signed.getText().length() == 0; i++) {
			SignInTestSupport.idle();
		}
		assertEquals("已签到（1）人", signed.getText().toString());
		assertEquals("未签到（1）人", ((RadioButton) activity.findViewById(R.id.sign_in_detail_list_right_btn)).getText().toString());
		// Fragments are found by tag, and each fragment's root view is the ListView.
		ListView signList = (ListView) activity.getSupportFragmentManager().findFragmentByTag("signIn").getView();
		assertEquals("xiaoyue", signList.getAdapter().getItem(0));

		activity.findViewById(R.id.sign_in_detail_list_right_btn).performClick();
		// One idle applies the fragment switch made by the click.
		SignInTestSupport.idle();
		ListView noneList = (ListView) activity.getSupportFragmentManager().findFragmentByTag("none").getView();
		assertEquals("guest", noneList.getAdapter().getItem(0));
		assertEquals(true, activity.getSupportFragmentManager().findFragmentByTag("signIn").isHidden());
	}
}
