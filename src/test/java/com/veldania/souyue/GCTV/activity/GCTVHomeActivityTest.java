/*
 * Drives the star home page under Robolectric against the in-process SouyueServer. One test signs
 * in user 1001 and opens star s1. It checks the header text, that the tab strip is built from the
 * navigation, and that a follow lands in server state. The other test points the star's background
 * at an image the server draws and checks a pixel once it loads. Requests finish off the main
 * thread, so both tests pump the main looper with short sleeps until the expected result shows up.
 */
package com.veldania.souyue.GCTV.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.veldania.souyue.R;
import com.veldania.souyue.circle.view.PagerSlidingTabStrip;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 明星主页: 头部显示明星信息, 页签按导航建出并可切换, 登录后点关注记到服务器. */
@RunWith(RobolectricTestRunner.class)
public class GCTVHomeActivityTest {

	@Test
	public void starHomeShowsHeaderTabsAndFollows() throws Exception {
		// The server must be running before the page sends requests; the user saved next supplies
		// the id and token that the follow is later looked up under.
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		// 同 GCTVHomeActivity.invoke (CGridWebView 的 isStar 点击)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCTVHomeActivity.class);
		intent.putExtra("starId", "s1");
		intent.putExtra("starUserId", "2002");
		// setup runs create through resume, so the page's first requests are already sent when
		// this returns.
		GCTVHomeActivity activity = Robolectric.buildActivity(GCTVHomeActivity.class, intent).setup().get();

		TextView title = (TextView) activity.findViewById(R.id.tv_gctv_index_title);
		// Polls at most 200 times with 50 ms sleeps, about ten seconds, until the title is filled;
		// on timeout the assert below fails with an empty title rather than a timeout message.
		for (int i = 0; i < 200 && title.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("星光大道", title.getText().toString());
		assertEquals("林星", ((TextView) activity.findViewById(R.id.tv_gctv_index_name)).getText().toString());

		// 页签: 导航的两项, 点第二个翻到它
		PagerSlidingTabStrip strip = (PagerSlidingTabStrip) activity.findViewById(R.id.circle_index_indicator);
		// The strip's first child holds one view per tab, so its child count equals the number of
		// navigation entries.
		ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
		assertEquals(2, tabs.getChildCount());
		assertEquals("官网", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Index 1 shows that the click on the second tab moved the pager, not just the strip's
		// highlight.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.circle_index_viewpager)).getCurrentItem());

		// 关注
		activity.findViewById(R.id.btn_gctv_index_follow).performClick();
		JsonPrimitive star = new JsonPrimitive("s1");
		// The follows map is keyed by the user id as a string, "1001" for the saved user; the loop
		// stops once star s1 appears in that user's array.
		for (int i = 0; i < 200 && !SouyueServer.state().getAsJsonObject("gctv").getAsJsonObject("follows").getAsJsonArray("1001").contains(star); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(SouyueServer.state().getAsJsonObject("gctv").getAsJsonObject("follows").getAsJsonArray("1001").contains(star));
	}

	/** 第一次进明星主页: 背景图还不在磁盘缓存里, 载完后显示出来 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void starHomeShowsBackgroundImageOnFirstVisit() throws Exception {
		String base = SouyueServer.start();
		// This is the live server state, so setting bgImg changes what the page's next request
		// returns; the finally block blanks it again so later tests get no image.
		JsonObject star = SouyueServer.state().getAsJsonObject("gctv").getAsJsonObject("stars").getAsJsonObject("s1");
		star.addProperty("bgImg", base + "/d3api2/act/image.groovy?c=e04020");
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCTVHomeActivity.class);
			intent.putExtra("starId", "s1");
			intent.putExtra("starUserId", "2002");
			GCTVHomeActivity activity = Robolectric.buildActivity(GCTVHomeActivity.class, intent).setup().get();
			ImageView bg = (ImageView) activity.findViewById(R.id.percenter_bg);
			// Waits until the view holds a BitmapDrawable whose bitmap is set, because the
			// drawable can be present before the downloaded bitmap is.
			for (int i = 0; i < 200 && (bg.getDrawable() == null || ((BitmapDrawable) bg.getDrawable()).getBitmap() == null); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertNotNull(bg.getDrawable());
			// Halving the query's components e0, 40 and 20 gives 70, 20 and 10, the colour
			// expected at the top-left pixel.
			Bitmap shown = ((BitmapDrawable) bg.getDrawable()).getBitmap();
			assertNotNull(shown);
			// 服务端画的图: 各色分量减半
			assertEquals(Color.rgb(0x70, 0x20, 0x10), shown.getPixel(0, 0));
		} finally {
			star.addProperty("bgImg", "");
		}
	}
}
