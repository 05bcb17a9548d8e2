/*
 * Builds LiveShareActivity with a channel, title, url and empty image url, and checks each
 * channel's next step. Both WeChat channels hand off to WXEntryActivity, whose answer is a
 * cancelled toast. Both QQ channels toast at once, and the Weibo channel opens ShareWeiboActivity.
 */
package com.veldania.souyue.live.activity;

import android.content.Intent;
import android.os.Looper;

import com.veldania.souyue.activity.ShareWeiboActivity;
import com.veldania.souyue.share.WeChatFriendShareHelper;
import com.veldania.souyue.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each share channel goes through its SDK stand-in, which answers cancelled. */
@RunWith(RobolectricTestRunner.class)
public class LiveShareActivityTest {

	/** The WeChat helper keeps the SDK made for an earlier test's application: start afresh. */
	static void freshWeChat() throws Exception {
		// Clears the private api field on the helper's singleton by reflection, because
		// Robolectric builds a new application for each test. The next share then creates the API
		// afresh; the publish tests call this too.
		Field api = WeChatFriendShareHelper.class.getDeclaredField("api");
		api.setAccessible(true);
		api.set(WeChatFriendShareHelper.getInstance(), null);
	}

	private static LiveShareActivity share(int channel) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveShareActivity.class)
				.putExtra("channel", channel).putExtra("title", "小悦的直播")
				.putExtra("url", "http://live.example/room/1").putExtra("imageUrl", "");
		ActivityController<LiveShareActivity> controller = Robolectric.buildActivity(LiveShareActivity.class, intent).setup();
		// Runs the work the activity posted during create, start and resume before the test
		// inspects it.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@Test
	public void wechatFriendsAndMomentsAnswerCancelled() throws Exception {
		freshWeChat();
		// freshWeChat runs once, so both WeChat channels share the same rebuilt API.
		for (int channel : new int[] {LiveShareActivity.SHARE_TO_WEIX, LiveShareActivity.SHARE_TO_FRIENDS}) {
			assertTrue(share(channel).isFinishing());
			Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
			// Building the entry activity from the captured intent plays WeChat's reply, and
			// idling lets its toast appear.
			Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void qqAndQzoneAnswerCancelled() {
		for (int channel : new int[] {LiveShareActivity.SHARE_TO_QQFRIEND, LiveShareActivity.SHARE_TO_QQZONE}) {
			// Reset per channel so the check cannot pass on the previous channel's toast.
			ShadowToast.reset();
			assertTrue(share(channel).isFinishing());
			assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void weiboOpensTheWeiboScreen() {
		LiveShareActivity activity = share(LiveShareActivity.SHARE_TO_SINA);
		Intent weibo = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareWeiboActivity.class.getName(), weibo.getComponent().getClassName());
	}
}
