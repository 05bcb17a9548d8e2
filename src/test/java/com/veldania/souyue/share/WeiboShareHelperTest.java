/*
 * Checks sharing to Weibo. shareContent starts ShareWeiboActivity, whose text box is filled with
 * the description, a space and the link; pressing send ends with a cancelled toast and the editor
 * finishing.
 */
package com.veldania.souyue.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.veldania.souyue.R;
import com.veldania.souyue.activity.ShareWeiboActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import share.ShareContent2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareHelperTest {

	@Test
	public void weiboShareOpensTheEditorAndSendIsCancelledBySdk() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The editor text checked below is made of the fourth argument, a space and the second
		// argument.
		WeiboShareHelper.shareContent(activity,
				new ShareContent2("搜悦", "http://www.souyue.example/invite", null, "快来搜悦一起看资讯", null));

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareWeiboActivity.class.getName(), intent.getComponent().getClassName());
		ShareWeiboActivity editor = Robolectric.buildActivity(ShareWeiboActivity.class, intent).setup().get();
		assertEquals("快来搜悦一起看资讯 http://www.souyue.example/invite",
				((EditText) editor.findViewById(R.id.weibo_content)).getText().toString());

		editor.findViewById(R.id.btn_send).performClick();
		// Runs what the send posted to the main looper so the toast can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
	}
}
