/*
 * Checks that SharePopup's WeChat button closes the popup and starts WXEntryActivity. It then
 * checks that WXEntryActivity, built from that intent, shows a cancelled toast and finishes.
 */
package com.veldania.souyue.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;

import com.veldania.souyue.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharePopupTest {

	@Test
	public void weixinGoesToWeChatWhichAnswersCancelled() throws Exception {
		// 分享助手是单例, 留着之前测试的应用建的微信接口: 换成这次的应用
		Field instance = WeChatFriendShareHelper.class.getDeclaredField("instance");
		// setAccessible lets reflection write the static field whatever its access modifier;
		// setting it to null drops the cached helper.
		instance.setAccessible(true);
		instance.set(null, null);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SharePopup popup = new SharePopup(activity);
		// The popup must be showing so the test can check that the click dismisses it.
		popup.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

		popup.getWeixinView().performClick();
		assertFalse(popup.popupWindow.isShowing());

		// 微信的回应回到应用的 WXEntryActivity
		Application app = RuntimeEnvironment.getApplication();
		Intent answer = shadowOf(app).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		// Runs what WXEntryActivity posted so that the toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}
}
