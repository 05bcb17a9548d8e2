/*
 * Checks the star-click route of CGridWebView's JavaScript bridge without loading any page. The
 * view is placed in a plain FragmentActivity, and the bridge method is called directly with a JSON
 * payload. The activity started afterwards must be GCTVHomeActivity, with starId and starUserId
 * copied from that payload.
 */
package com.veldania.souyue.ydypt.ui.webview;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.veldania.souyue.GCTV.activity.GCTVHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 应用中心网页: 网页经 JS 桥点了明星, 打开该明星的主页. */
@RunWith(RobolectricTestRunner.class)
public class CGridWebViewTest {

	@Test
	public void starClickOpensStarHome() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CGridWebView webView = new CGridWebView(activity);
		activity.setContentView(webView);

		// 网页调用的 JS 桥方法
		webView.getJavascriptInterface().onJSClick("{\"isStar\":true,\"starId\":\"s1\",\"starUserId\":\"2002\"}");
		// Drains the main looper so any work the bridge posted there runs before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GCTVHomeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("s1", started.getStringExtra("starId"));
		assertEquals("2002", started.getStringExtra("starUserId"));
	}
}
