/*
 * Drives an audience member's gift send from start to end. It funds user 1001 with 100 in the
 * server state, opens the room's gift panel and taps the 跑车 icon. It then checks three things: the
 * first show slot names the sender, count and gift; the top view in the gift layer shows the
 * effect; and the slot empties again once the show is over. The helpers read a slot's text only
 * while it is visible, and find a gift's icon by its name on the panel's first page.
 */
package com.veldania.souyue.live.service;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.views.customviews.LiveGiftMarketView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveGiftAndVideoParamServicesTest {

	/**
	 * Gives the text of the slot's first child while the slot is visible and an empty string
	 * otherwise, so a hidden slot that still holds an old line reads as empty.
	 */
	private static String shown(ViewGroup slot) {
		return slot.getVisibility() == View.VISIBLE ? ((TextView) slot.getChildAt(0)).getText().toString() : "";
	}

	@Test
	public void giftsOfTheRoomAreQueuedIntoTheShowAndABigOnePlaysItsEffect() throws Exception {
		LiveTestSupport.start();
		// Seeded before entering the room, so the room and its gift panel start from a balance of
		// 100.
		SouyueServer.state().getAsJsonObject("live").getAsJsonObject("syb").addProperty("1001", 100.0);
		final LiveActivity room = LiveTestSupport.enterAsAudience();
		room.findViewById(R.id.btn_gift).performClick();
		LiveTestSupport.frame(room);
		LiveGiftMarketView market = (LiveGiftMarketView) room.findViewById(R.id.live_gift_market_view);
		// a 跑车 (a gift with a full-screen effect), sent when its combo ends
		giftIcon(market, "跑车").performClick();
		// The 2300 lets the combo run out so the gift is sent; the show may start only after that,
		// hence the polling below.
		LiveTestSupport.advance(2300);
		final ViewGroup slot = (LinearLayout) room.findViewById(R.id.live_gift_con1);
		LiveTestSupport.waitFor("the gift show", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll advances 500 more, so the wait ends once the show has put its line
				// into the slot.
				LiveTestSupport.advance(500);
				return shown(slot).length() > 0;
			}
		});
		assertEquals("小悦 送出 1 个 跑车", shown(slot));
		ViewGroup layer = (ViewGroup) room.findViewById(R.id.liveGiftLayout);
		// The effect is taken as the topmost child of the gift layer.
		TextView effect = (TextView) layer.getChildAt(layer.getChildCount() - 1);
		assertEquals(View.VISIBLE, effect.getVisibility());
		assertTrue(effect.getText().toString().endsWith("跑车"));
		// the show ends after three seconds and the next gift can take the slot
		LiveTestSupport.advance(3100);
		assertEquals("", shown(slot));
	}

	/**
	 * Looks only at the pager's first child page and matches the name row's text exactly; a gift
	 * on another page, or any other spelling, fails with an AssertionError.
	 */
	private static View giftIcon(LiveGiftMarketView market, String name) {
		androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) market
				.findViewById(R.id.vp_share_live_dialog);
		ViewGroup page = (ViewGroup) pager.getChildAt(0);
		for (int i = 0; i < page.getChildCount(); i++) {
			View item = page.getChildAt(i);
			if (name.equals(((TextView) item.findViewById(R.id.tv_item_gift_name)).getText().toString())) {
				return item.findViewById(R.id.item_gift_icon);
			}
		}
		throw new AssertionError("no gift " + name);
	}
}
