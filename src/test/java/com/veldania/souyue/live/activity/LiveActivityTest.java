/*
 * Robolectric tests of the live room, seen from the audience and from the host. LiveTestSupport
 * starts the server fixture, enters rooms, advances time and polls with named waits. Server state
 * under "live" is prepared before each scenario and read back to confirm follows, gift payments,
 * and the host's start, heartbeat and stop. lastChat and giftIcon read the chat list and the gift
 * market's pages so the assertions can target what the room shows.
 */
package com.veldania.souyue.live.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.ChatEntity;
import com.veldania.souyue.live.views.customviews.LiveGiftMarketView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

	@Before
	public void setUp() throws Exception {
		LiveTestSupport.start();
	}

	static String lastChat(LiveActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.im_msg_listview);
		// Reading the adapter's last item gives the newest chat line. An empty list would ask for
		// index -1 and fail.
		ChatEntity entity = (ChatEntity) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
		// The result is sender name, a colon and a space, then the content, the form the
		// assertions compare against.
		return entity.getSenderName() + ": " + entity.getContext();
	}

	@Test
	public void audienceWatchesChatsSendsHeartsFollowsAndSendsAGift() throws Exception {
		// An empty fans array for 2002 lets the follow wait look for 1001 in it, and a balance of
		// 20 for 1001 gives the payment check a known starting point.
		SouyueServer.state().getAsJsonObject("live").getAsJsonObject("fans").add("2002", new com.google.gson.JsonArray());
		SouyueServer.state().getAsJsonObject("live").getAsJsonObject("syb").addProperty("1001", 20.0);
		final LiveActivity activity = LiveTestSupport.enterAsAudience();
		// room info and viewers from the server
		assertEquals("阿杰", ((TextView) activity.findViewById(R.id.broadcasting_time)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.heart_counts)).getText().toString().endsWith("人"));

		// chat
		activity.findViewById(R.id.btn_input_message).performClick();
		android.app.Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.input_message)).setText("跑得真快");
		input.findViewById(R.id.confrim_btn).performClick();
		LiveTestSupport.waitFor("the chat line", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lastChat(activity).equals("小悦: 跑得真快");
			}
		});

		// hearts
		activity.findViewById(R.id.send_heart).performClick();
		// Running 600 ms lets the heart's chat line be posted to the list.
		LiveTestSupport.run(600);
		assertTrue(lastChat(activity), lastChat(activity).startsWith("小悦: 点亮了"));

		// follow the host
		activity.findViewById(R.id.btn_follow_host).performClick();
		LiveTestSupport.waitFor("the follow on the server", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return SouyueServer.state().getAsJsonObject("live").getAsJsonObject("fans").getAsJsonArray("2002")
						.toString().contains("1001");
			}
		});

		// the gift market: pick 鲜花, it is paid from the balance when the combo ends
		activity.findViewById(R.id.btn_gift).performClick();
		LiveTestSupport.frame(activity);
		final LiveGiftMarketView market = (LiveGiftMarketView) activity.findViewById(R.id.live_gift_market_view);
		assertEquals(View.VISIBLE, market.getVisibility());
		giftIcon(market, "鲜花").performClick();
		// Advancing 2300 ms lets the gift combo end, which triggers the payment; one flower takes
		// the balance from 20 to 19.
		LiveTestSupport.advance(2300);
		LiveTestSupport.waitFor("the payment", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return SouyueServer.state().getAsJsonObject("live").getAsJsonObject("syb").get("1001").getAsFloat() == 19f;
			}
		});
		// the room's gift show
		final LinearLayout show = (LinearLayout) activity.findViewById(R.id.live_gift_con1);
		LiveTestSupport.waitFor("the gift show", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll advances the clock 500 ms, so delayed posts that reveal the gift show
				// keep making progress.
				LiveTestSupport.advance(500);
				return show.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("小悦 送出 1 个 鲜花", ((TextView) show.getChildAt(0)).getText().toString());
		// A single child means the one gift produced exactly one show line.
		assertEquals(1, show.getChildCount());
	}

	@Test
	public void theAppsOwnExitStillEndsTheRoomBelowAndroid13() throws Exception {
		// The real SDK level is saved so the finally block can restore it.
		int sdk = android.os.Build.VERSION.SDK_INT;
		// below 33 the room's receiver asks for the app's own signature permission (and export
		// flags are not checked)
		org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 32);
		String check = System.clearProperty("robolectric.validateReceiverExportFlags");
		try {
			LiveActivity activity = LiveTestSupport.enterAsAudience();
			// the module's exit, as ZSLiveService passes on the host app's command
			com.veldania.souyue.live.LiveHttpResponse.getInstance().exitLive(activity);
			LiveTestSupport.run(100);
			// The exit broadcast has to reach the room's receiver and finish the activity within
			// 100 ms of running.
			assertTrue(activity.isFinishing());
		} finally {
			org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
			if (check != null) {
				System.setProperty("robolectric.validateReceiverExportFlags", check);
			}
		}
	}

	/** The icon of the named gift on the market's pages. */
	static View giftIcon(LiveGiftMarketView market, String name) {
		ViewPager pager = (ViewPager) market.findViewById(R.id.vp_share_live_dialog);
		// ViewPager keeps only pages within its offscreen limit as children, so a gift on a page
		// not yet created would not be found and the AssertionError below would be thrown.
		for (int p = 0; p < pager.getChildCount(); p++) {
			ViewGroup page = (ViewGroup) pager.getChildAt(p);
			for (int i = 0; i < page.getChildCount(); i++) {
				View item = page.getChildAt(i);
				if (name.equals(((TextView) item.findViewById(R.id.tv_item_gift_name)).getText().toString())) {
					return item.findViewById(R.id.item_gift_icon);
				}
			}
		}
		throw new AssertionError("no gift " + name);
	}

	@Test
	public void hostStartsBeatsAndEndsToTheEndScreen() throws Exception {
		final JsonObject live = LiveTestSupport.live("506");
		// Status 0 and an empty records array reset the room, so the later waits on status 1 and 2
		// only see changes made by this run.
		live.addProperty("status", 0);
		live.add("records", new com.google.gson.JsonArray());
		Application app = RuntimeEnvironment.getApplication();
		// as the publish screen starts the host's room
		LiveActivity.invoke(app, 1, true, "1001", "小悦", "", 9006, 0, "", "小悦的直播", "506", 1);
		// invoke starts the room through the application, and the recorded intent is built into
		// the activity.
		Intent intent = shadowOf(app).getNextStartedActivity();
		final LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
		LiveTestSupport.waitFor("the camera", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The blur loading view going away marks the camera's first picture.
				return activity.findViewById(R.id.live_blur_loading).getVisibility() == View.GONE;
			}
		});
		// five seconds after the first picture the live starts on the server
		LiveTestSupport.advance(5100);
		// Advancing 5100 ms clears the five-second delay with a margin before waiting for status
		// 1.
		LiveTestSupport.waitFor("the start", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return live.get("status").getAsInt() == 1;
			}
		});
		// the heartbeat reports the elapsed time (first beat after 10 s)
		LiveTestSupport.waitFor("the heartbeat", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// timeSpan appears on the server only after a heartbeat has arrived.
				return live.has("timeSpan");
			}
		});

		// Back opens the end dialog instead of leaving at once. Quitting from it must set status
		// 2, finish the room and start LiveEndActivity.
		activity.onBackPressed();
		android.app.Dialog end = ShadowDialog.getLatestDialog();
		assertTrue(end.isShowing());
		end.findViewById(R.id.live_dlg_quit).performClick();
		LiveTestSupport.waitFor("the stop", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return live.get("status").getAsInt() == 2;
			}
		});
		assertTrue(activity.isFinishing());
		assertEquals(LiveEndActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
