/*
 * Checks the gift panel with a balance of 20 for user 1001. It shows the balance and lists 游艇 at
 * 100搜悦币. A tap on that gift, which costs more than the balance, keeps the combo bar hidden and
 * brings up a top-up dialog; confirming it ends in the 充值未完成 toast. After that a cheap gift, 鲜花,
 * opens the combo bar at x1. giftIcon finds a gift's icon by its exact name on the panel's first
 * page and throws an AssertionError if none matches.
 */
package com.veldania.souyue.live.views.customviews;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LiveGiftMarketViewTest {

	static View giftIcon(LiveGiftMarketView market, String name) {
		ViewPager pager = (ViewPager) market.findViewById(R.id.vp_share_live_dialog);
		ViewGroup page = (ViewGroup) pager.getChildAt(0);
		for (int i = 0; i < page.getChildCount(); i++) {
			View item = page.getChildAt(i);
			if (name.equals(((TextView) item.findViewById(R.id.tv_item_gift_name)).getText().toString())) {
				return item.findViewById(R.id.item_gift_icon);
			}
		}
		throw new AssertionError("no gift " + name);
	}

	@Test
	public void listsTheGiftsWithTheBalanceAndAsksForATopUpWhenItIsShort() throws Exception {
		LiveTestSupport.start();
		// Seeded before entering, so the panel opened below starts from this balance; the 20.0 is
		// shown without decimals as 20.
		SouyueServer.state().getAsJsonObject("live").getAsJsonObject("syb").addProperty("1001", 20.0);
		LiveActivity room = LiveTestSupport.enterAsAudience();
		room.findViewById(R.id.btn_gift).performClick();
		LiveTestSupport.frame(room);
		LiveGiftMarketView market = (LiveGiftMarketView) room.findViewById(R.id.live_gift_market_view);
		assertEquals(View.VISIBLE, market.getVisibility());
		assertEquals("20", ((TextView) market.findViewById(R.id.tv_live_giftmarket_balance)).getText().toString());
		// The cost label is found through the icon's parent, the item view holding both.
		assertEquals("100搜悦币", ((TextView) ((View) giftIcon(market, "游艇").getParent())
				.findViewById(R.id.tv_item_gift_cost)).getText().toString());

		// 游艇 costs 100: no combo, the top-up is offered, and the top-up is not paid
		giftIcon(market, "游艇").performClick();
		View combo = room.findViewById(R.id.gift_market_item_layout);
		assertEquals(View.GONE, combo.getVisibility());
		AlertDialog topUp = ShadowAlertDialog.getLatestAlertDialog();
		// Confirms the top-up; after run(100) the latest toast reports it as not completed.
		topUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LiveTestSupport.run(100);
		assertEquals("充值未完成", ShadowToast.getTextOfLatestToast());

		// once the prompt is gone gifts can be picked again
		giftIcon(market, "鲜花").performClick();
		assertEquals(View.VISIBLE, combo.getVisibility());
		// The first tap on an affordable gift starts the combo count at x1.
		assertEquals("x1", ((TextView) room.findViewById(R.id.live_gift_num)).getText().toString());
	}
}
