/*
 * Enters a room as audience and follows the host's goods. The test waits for the goods button to
 * show, taps it, and waits for the latest popup window to be showing. It then checks the single
 * page's name and price, and that tapping the page's second view starts an ACTION_VIEW intent for
 * the good's mall URL. Both the popup and the started intent are read from the application's
 * shadow rather than the room's.
 */
package com.veldania.souyue.live.views;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoPopupTest {

	@Test
	public void theHostsGoodsOpenInAPopupAndATapOpensTheGood() throws Exception {
		LiveTestSupport.start();
		final LiveActivity room = LiveTestSupport.enterAsAudience();
		// 阿杰 has goods, so the room offers them
		LiveTestSupport.waitFor("the goods button", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return room.findViewById(R.id.shopinfo).getVisibility() == View.VISIBLE;
			}
		});
		room.findViewById(R.id.shopinfo).performClick();
		LiveTestSupport.waitFor("the popup", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return popup != null && popup.isShowing();
			}
		});
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewPager pages = (ViewPager) content.findViewById(R.id.viewpager);
		assertEquals(1, pages.getAdapter().getCount());
		// Running 100 lets the pager create its page before getChildAt(0) reads it.
		LiveTestSupport.run(100);
		View page = pages.getChildAt(0);
		assertEquals("跑步腰包", ((TextView) page.findViewById(R.id.goodName)).getText().toString());
		assertEquals("￥39", ((TextView) page.findViewById(R.id.goodPrice1)).getText().toString());

		page.findViewById(R.id.secondview).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://mall.souyue.example/bottle", open.getDataString());
	}
}
