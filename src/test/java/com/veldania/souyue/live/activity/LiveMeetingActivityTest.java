/*
 * Exercises the paid meeting screen opened through LiveTestSupport.openMeeting, with the user's
 * 搜悦币 balance seeded in the server's live.syb object under key 1001. The first test checks the
 * countdown, the comment list, an unaffordable ticket that ends in an unfinished top-up, and the
 * goods page. The second pays a 50 ticket from a balance of 80 and confirms that a reopened
 * meeting no longer asks for payment; it removes the orders it adds and sets the balance back to
 * 20. The third forces SDK_INT to the runtime's level and then to 32, checks that
 * LiveHttpResponse.exitLive finishes the meeting at each, and restores SDK_INT and the export-flag
 * property in finally.
 */
package com.veldania.souyue.live.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.ChatMeetEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SouyueServer;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveMeetingActivityTest {

	@Test
	public void countsDownListsCommentsAndGoodsAndTheUnpaidTicketStaysLocked() throws Exception {
		LiveTestSupport.start();
		// Set before openMeeting, so the screen's first balance read already sees 20.
		SouyueServer.state().getAsJsonObject("live").getAsJsonObject("syb").addProperty("1001", 20.0);
		LiveMeetingActivity activity = LiveTestSupport.openMeeting();

		// not started: the countdown runs (26 hours ahead)
		assertEquals(View.VISIBLE, activity.findViewById(R.id.play_status_counting).getVisibility());
		assertEquals("阿杰", ((TextView) activity.findViewById(R.id.broadcasting_time)).getText().toString());

		// the comments, oldest first, after the welcome
		ListView comments = (ListView) activity.findViewById(R.id.im_msg_listview);
		// Index 1, not 0, because the first adapter item is the welcome entry.
		assertEquals("周六早上见", ((ChatMeetEntity) comments.getAdapter().getItem(1)).getContext());

		// the ticket: 50 搜悦币 against a balance of 20, the top-up is not paid
		ViewPager pager = (ViewPager) activity.findViewById(R.id.meeting_bottom_pager);
		// Page 0 holds the buy-ticket button, which is found through the pager.
		assertEquals(0, pager.getCurrentItem());
		pager.findViewById(R.id.paylive_buyticket).performClick();
		// run(300) gives the pay dialog time to show before getLatestDialog reads it.
		LiveTestSupport.run(300);
		Dialog pay = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) pay.findViewById(R.id.pay_dialog_message_info_two)).getText().toString().contains("50"));
		pay.findViewById(R.id.dialog_confirm).performClick();
		// With 20 below 50, confirming opens a second dialog titled "余额不足" instead of paying; its
		// confirm starts a top-up that reports "充值未完成".
		Dialog topUp = ShadowDialog.getLatestDialog();
		assertEquals("余额不足", ((TextView) topUp.findViewById(R.id.live_dialog_title)).getText().toString());
		topUp.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("充值未完成", ShadowToast.getTextOfLatestToast());
		// Each order's JSON text is searched for the quoted "504", so any order created by this
		// attempt fails the test.
		for (JsonElement order : SouyueServer.state().getAsJsonObject("live").getAsJsonArray("orders")) {
			assertFalse(order.toString().contains("\"504\""));
		}

		// the goods of the host, two to a row
		pager.setCurrentItem(2);
		LiveTestSupport.run(300);
		// getChildAt(2) is taken as the goods list; getView(0, ...) builds its first row, which
		// carries two goods in goodName and goodName1.
		ListView goods = (ListView) pager.getChildAt(2);
		View row = goods.getAdapter().getView(0, null, goods);
		assertEquals("跑步腰包", ((TextView) row.findViewById(R.id.goodName)).getText().toString());
		assertEquals("运动水壶", ((TextView) row.findViewById(R.id.goodName1)).getText().toString());
	}

	@Test
	public void aTicketIsPaidFromTheBalanceAndTheReopenedLiveIsUnlocked() throws Exception {
		LiveTestSupport.start();
		com.google.gson.JsonObject syb = SouyueServer.state().getAsJsonObject("live").getAsJsonObject("syb");
		syb.addProperty("1001", 80.0);
		com.google.gson.JsonArray orders = SouyueServer.state().getAsJsonObject("live").getAsJsonArray("orders");
		// Orders appended from here on sit at index before and after it; the finally loop removes
		// at that index until the size is back.
		int before = orders.size();
		try {
			final LiveMeetingActivity activity = LiveTestSupport.openMeeting();
			assertTrue(activity.getmPresenter().needPay());
			ViewPager pager = (ViewPager) activity.findViewById(R.id.meeting_bottom_pager);
			pager.findViewById(R.id.paylive_buyticket).performClick();
			LiveTestSupport.run(300);
			// With 80 available, the pay dialog's confirm pays directly and no "余额不足" dialog
			// follows.
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
			LiveTestSupport.waitFor("the ticket", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return !activity.getmPresenter().needPay();
				}
			});
			// 50 of the 80 搜悦币 paid
			assertEquals(30.0, syb.get("1001").getAsDouble(), 0.001);
			// A freshly opened meeting also reports needPay false, so the purchase is held by the
			// server and not only by the first presenter.
			assertFalse(LiveTestSupport.openMeeting().getmPresenter().needPay());
		} finally {
			while (orders.size() > before) {
				orders.remove(before);
			}
			// Sets 20, the value the first test uses, rather than a value read before this test.
			syb.addProperty("1001", 20.0);
		}
	}

	@Test
	public void theAppsOwnExitStillClosesTheMeetingAlsoBelowAndroid13() throws Exception {
		LiveTestSupport.start();
		int sdk = android.os.Build.VERSION.SDK_INT;
		// Saved so finally can put it back after the below-33 pass clears it; if it was null, it
		// stays cleared.
		String check = System.getProperty("robolectric.validateReceiverExportFlags");
		try {
			// Two passes: the runtime's own level, then 32; each failure message names the level
			// that failed.
			for (int level : new int[] {sdk, 32}) {
				// below 33 the room's receiver asks for the app's own signature permission (and
				// export flags are not checked)
				org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", level);
				if (level < 33) {
					System.clearProperty("robolectric.validateReceiverExportFlags");
				}
				LiveMeetingActivity activity = LiveTestSupport.openMeeting();
				assertFalse(activity.isFinishing());
				// the module's exit, as ZSLiveService passes on the host app's command
				com.veldania.souyue.live.LiveHttpResponse.getInstance().exitLive(activity);
				LiveTestSupport.run(100);
				assertTrue("SDK " + level, activity.isFinishing());
			}
		} finally {
			org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
			if (check != null) {
				System.setProperty("robolectric.validateReceiverExportFlags", check);
			}
		}
	}
}
