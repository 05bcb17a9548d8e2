package com.veldania.souyue.live;

import android.content.ComponentName;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.TIMManager;
import com.veldania.souyue.live.activity.LiveEndActivity;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.avcontrollers.AVControllerManager;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.service.LiveGiftAndVideoParamServices;
import com.veldania.souyue.live.utils.LiveStatusPoller;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import server.SouyueServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live tests' setup: the replacement server, the signed-in user (the app never signs in by
 * itself), a fresh process state (the live module keeps its room, IM login and end-screen guard in
 * statics), the system's binding of the gift service, and waiting while requests finish.
 */
public final class LiveTestSupport {

	private LiveTestSupport() {
	}

	/** Starts the server, signs in 小悦 (1001) and clears what an earlier room left behind. */
	public static void start() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson(
				"{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}",
				User.class));
		// Logs out of IM and drops earlier tests' listeners, which the TIMManager singleton would
		// otherwise keep between tests.
		TIMManager.getInstance().logout();
		((List<?>) field(TIMManager.class, "listeners").get(TIMManager.getInstance())).clear();
		// An earlier room's heartbeat would restore that room's host from the cache once the
		// live id is cleared below.
		LiveStatusPoller poller = (LiveStatusPoller) field(LiveStatusPoller.class, "instance").get(null);
		// instance is null when no room has run yet in this process.
		if (poller != null) {
			poller.destroy();
		}
		// Back to a viewer with no id; tests that play the host set these after start().
		MySelfInfo.getInstance().setIdStatus(0);
		MySelfInfo.getInstance().setId(null);
		MySelfInfo.getInstance().setNickname(null);
		MySelfInfo.getInstance().setAvatar(null);
		CurLiveInfo.clearMemoryData();
		AVControllerManager.getInstance().destroy();
		// Resets the end screen's static guard, so a room ended in an earlier test does not hold
		// back this test's end screen.
		field(LiveEndActivity.class, "launching").set(null, false);
		nextClick();
		// The system binds LiveActivity to the gift service.
		LiveGiftAndVideoParamServices service = Robolectric.setupService(LiveGiftAndVideoParamServices.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), LiveGiftAndVideoParamServices.class),
				service.onBind(null));
	}

	/** The end screen takes one click per two seconds; this lets the next one through. */
	public static void nextClick() throws Exception {
		// 0 puts the last click far in the past, so the two-second gap counts as passed.
		field(LiveEndActivity.class, "lastClickTime").set(null, 0L);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		// getDeclaredField finds only fields declared on type itself, not inherited ones;
		// setAccessible lets private statics be read and set.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Runs the main looper until condition holds (15 s at most). */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// 750 passes of 20 ms bound the wait to about 15 s; the final check fails with what as its
		// message when time runs out.
		for (int i = 0; i < 750 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(what, condition.call());
	}

	/** Runs the main looper for about ms milliseconds of real time. */
	public static void run(int ms) throws InterruptedException {
		for (int i = 0; i < ms / 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Lets ms pass on the main looper's clock (delayed messages, animations, countdowns). */
	public static void advance(long ms) {
		// Unlike run, this moves the looper's clock without sleeping, so a 5 s countdown takes no
		// real time.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	/** Draws one frame of the activity's window, which runs the view animations due. */
	public static void frame(android.app.Activity activity) {
		android.view.View root = activity.getWindow().getDecorView();
		// A view not yet laid out has width or height 0, which createBitmap rejects; max(1, …)
		// falls back to a 1×1 bitmap.
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
				Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens 阿杰's live 505 as a viewer, the way a list item does, and waits for its viewers. */
	public static com.veldania.souyue.live.activity.LiveActivity enterAsAudience() throws Exception {
		// The live must be on air on the server (status 1) before the room asks for it.
		live("505").addProperty("status", 1);
		android.app.Application app = RuntimeEnvironment.getApplication();
		com.veldania.souyue.live.activity.LiveActivity.invoke(app, 0, false, "2002", "阿杰", "", 9005, 5, "", "夜跑直播",
				"505", 0);
		// invoke only starts an intent; the test builds the activity from that intent, as the
		// system would.
		android.content.Intent intent = shadowOf(app).getNextStartedActivity();
		final com.veldania.souyue.live.activity.LiveActivity activity = Robolectric.buildActivity(
				com.veldania.souyue.live.activity.LiveActivity.class, intent).setup().get();
		final androidx.recyclerview.widget.RecyclerView viewers = (androidx.recyclerview.widget.RecyclerView) activity
				.findViewById(R.id.id_recyclerview_horizontal);
		waitFor("the viewers", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Viewers come from the server, so a non-empty list means the room's requests have
				// answered.
				return viewers.getAdapter().getItemCount() > 0;
			}
		});
		return activity;
	}

	/**
	 * Opens 阿杰's pay meeting 802 (live 504, not started yet) the way a shared card or a list item
	 * does, and waits until its room info and comments are in.
	 */
	public static com.veldania.souyue.live.activity.LiveMeetingActivity openMeeting() throws Exception {
		JsonObject live = live("504");
		live.addProperty("status", 0);
		// Begins 26 hours from now, so the meeting is still ahead whenever the test runs.
		live.addProperty("beginTime", System.currentTimeMillis() + 26L * 3600 * 1000);
		// invoke needs an activity to start from; a plain one stands in for the card or list item.
		android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		com.veldania.souyue.live.activity.LiveMeetingActivity.invoke(caller, "802", "");
		android.content.Intent intent = shadowOf(caller).getNextStartedActivity();
		final com.veldania.souyue.live.activity.LiveMeetingActivity activity = Robolectric.buildActivity(
				com.veldania.souyue.live.activity.LiveMeetingActivity.class, intent).setup().get();
		waitFor("the meeting's comments", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.im_msg_listview);
				// The adapter may not be set yet; at least five rows means the comments are in.
				return list.getAdapter() != null && list.getAdapter().getCount() >= 5;
			}
		});
		return activity;
	}

	/** The server's live with this id. */
	public static JsonObject live(String liveId) {
		// Returns the server's own object, not a copy, so changes made through it are what the
		// server serves next; null when no live has that id.
		for (JsonElement e : SouyueServer.state().getAsJsonObject("live").getAsJsonArray("lives")) {
			if (e.getAsJsonObject().get("liveId").getAsString().equals(liveId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
