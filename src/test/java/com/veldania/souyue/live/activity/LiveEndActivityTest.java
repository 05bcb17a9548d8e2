/*
 * Drives the live end screen under Robolectric against the in-process SouyueServer state. setUp
 * gives live 502 one replay record and an empty fan list for host 2002. open() sets the room's
 * static CurLiveInfo, launches the screen through LiveEndActivity.invoke, and waits for both the
 * review button and RequestManager's executor to go idle. The single test opens the screen twice,
 * in order: first as viewer 1001, who follows the host and starts the replay, then, after a fresh
 * LiveTestSupport.start(), as host 2002, who deletes the replay.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveEndActivityTest {

	/**
	 * Server-side JSON of live 502; the deletion check polls its records array.
	 */
	private JsonObject live;

	@Before
	public void setUp() throws Exception {
		LiveTestSupport.start();
		live = LiveTestSupport.live("502");
		// Exactly one record, so the deletion shows up as this array dropping to size 0.
		live.add("records", JsonParser.parseString(
				"[{\"url\":\"http://video.souyue.example/502/1.mp4\",\"timeSpan\":\"600\"}]"));
		// Host 2002's fan list starts empty, so finding 1001 in it later can only come from the
		// follow click.
		SouyueServer.state().getAsJsonObject("live").getAsJsonObject("fans").add("2002", new JsonArray());
	}

	/** Opens the end screen the way the room does when its live ends (the room's host is in CurLiveInfo). */
	private static LiveEndActivity open() throws Exception {
		CurLiveInfo.setLiveId("502");
		CurLiveInfo.setHostID("2002");
		CurLiveInfo.setHostName("阿杰");
		// invoke needs a starting Activity; its next started Intent is taken from the shadow and
		// passed to buildActivity, so the end screen gets exactly the extras invoke put in.
		Activity room = Robolectric.buildActivity(Activity.class).setup().get();
		LiveEndActivity.invoke(room, "城市夜跑回放");
		Intent intent = shadowOf(room).getNextStartedActivity();
		final LiveEndActivity activity = Robolectric.buildActivity(LiveEndActivity.class, intent).setup().get();
		LiveTestSupport.waitFor("the end page info", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.live_user_review).getVisibility() == View.VISIBLE;
			}
		});
		// a viewer's follow state (10019) answers on another thread; a late answer would undo the follow
		final java.lang.reflect.Field field = RequestManager.class.getDeclaredField("executor");
		field.setAccessible(true);
		final java.util.concurrent.ThreadPoolExecutor executor = (java.util.concurrent.ThreadPoolExecutor) field
				.get(RequestManager.getInstance());
		LiveTestSupport.waitFor("the follow state", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait ends only when no task is running and none is queued; checking
				// getActiveCount alone would miss a request still waiting in the queue.
				return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
			}
		});
		LiveTestSupport.run(20);
		return activity;
	}

	@Test
	public void viewerFollowsAndWatchesTheReplayHostDeletesIt() throws Exception {
		LiveEndActivity viewer = open();
		assertEquals("阿杰", ((TextView) viewer.findViewById(R.id.live_user_name)).getText().toString());
		final TextView follow = (TextView) viewer.findViewById(R.id.live_follow_btn);
		assertEquals("关注主播", follow.getText().toString());
		follow.performClick();
		LiveTestSupport.waitFor("the follow", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已关注".contentEquals(follow.getText());
			}
		});
		assertTrue(SouyueServer.state().getAsJsonObject("live").getAsJsonObject("fans").getAsJsonArray("2002")
				.toString().contains("1001"));

		LiveTestSupport.nextClick();
		viewer.findViewById(R.id.live_user_review).performClick();
		Intent replay = shadowOf(viewer).getNextStartedActivity();
		assertEquals(LiveReViewPlayActivity.class.getName(), replay.getComponent().getClassName());
		assertEquals("502", ((LiveReviewInfo) replay.getSerializableExtra("LiveReviewInfo")).getLiveId());

		// the host's end screen deletes the replay
		LiveTestSupport.start();
		// This is the same id open() sets as host, with idStatus 1, so the second open() shows the
		// host's variant, where btn_cancel reads "删除回放视频".
		MySelfInfo.getInstance().setId("2002");
		MySelfInfo.getInstance().setIdStatus(1);
		LiveEndActivity host = open();
		final TextView delete = (TextView) host.findViewById(R.id.btn_cancel);
		assertEquals("删除回放视频", delete.getText().toString());
		LiveTestSupport.nextClick();
		delete.performClick();
		LiveTestSupport.waitFor("the deletion", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return live.getAsJsonArray("records").size() == 0;
			}
		});
		// Once the records are empty, run(200) is given before checking that the host screen
		// finishes itself.
		LiveTestSupport.run(200);
		assertTrue(host.isFinishing());
	}
}
