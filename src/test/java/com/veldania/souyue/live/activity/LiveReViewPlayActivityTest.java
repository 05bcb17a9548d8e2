package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.ChatEntity;
import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveReViewPlayActivityTest {

	/**
	 * Each row becomes "sender: text". Without an adapter the list is empty.
	 */
	private static List<String> chat(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.im_msg_listview);
		List<String> lines = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			ChatEntity entity = (ChatEntity) list.getAdapter().getItem(i);
			lines.add(entity.getSenderName() + ": " + entity.getContext());
		}
		return lines;
	}

	/**
	 * Lets about ms of real time pass while the looper's clock moves one frame (16 ms) a step, so
	 * that the paused Choreographer draws each step (until it does, its sync barrier holds back
	 * the answers of requests and the chat's batches).
	 */
	private static void play(int ms) throws InterruptedException {
		// Example: play(600) takes 30 steps, moving the looper clock 480 ms over about 600 ms of
		// real time.
		for (int i = 0; i < ms / 20; i++) {
			LiveTestSupport.advance(16);
			Thread.sleep(20);
		}
	}

	@Test
	public void seekingIntoTheSecondSegmentPlaysItAndShowsTheCommentsBeforeThatPointWithTheHostMarked() throws Exception {
		LiveTestSupport.start();
		JsonObject live = LiveTestSupport.live("502");
		// Segments of 600 s and 300 s make 900 s, shown as /15:00.
		live.add("records", JsonParser.parseString("[{\"url\":\"http://video.souyue.example/502/1.mp4\",\"timeSpan\":\"600\"},"
				+ "{\"url\":\"http://video.souyue.example/502/2.mp4\",\"timeSpan\":\"300\"}]"));
		// Comments at 120, 200, 350 and 650 s. The seek to 620 s must show the first three only.
		live.add("comments", JsonParser.parseString("["
				+ "{\"id\":1,\"timeSpan\":120,\"userAction\":0,\"actionParam\":{\"userId\":\"1001\",\"nickname\":\"小悦\",\"message\":\"加油\"}},"
				+ "{\"id\":2,\"timeSpan\":200,\"userAction\":0,\"actionParam\":{\"userId\":\"2002\",\"nickname\":\"阿杰\",\"message\":\"跟上\"}},"
				+ "{\"id\":3,\"timeSpan\":350,\"userAction\":0,\"actionParam\":{\"userId\":\"3003\",\"nickname\":\"小林\",\"message\":\"配速不错\"}},"
				+ "{\"id\":4,\"timeSpan\":650,\"userAction\":0,\"actionParam\":{\"userId\":\"3004\",\"nickname\":\"大牛\",\"message\":\"最后冲刺\"}}]"));

		// as the end screen opens a replay
		LiveReviewInfo info = new LiveReviewInfo();
		info.setLiveId("502");
		info.setTitle("城市夜跑回放");
		info.setAnchorInfo(new LiveAnchorInfo("2002", "阿杰", ""));
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		LiveReViewPlayActivity.invoke(caller, info);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		final LiveReViewPlayActivity activity = Robolectric.buildActivity(LiveReViewPlayActivity.class, intent).setup().get();
		LiveTestSupport.waitFor("the replay plays and the comments are loaded", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.loadingView).getVisibility() == View.GONE
						&& chat(activity).size() == 1;
			}
		});
		// From here the test alone moves the looper's clock, which the player ticks on: an idle()
		// that ran animations frame by frame could bring two ticks inside the screen's 500 ms
		// window (wall clock), and the first of them would be dropped.
		ShadowChoreographer.setPaused(true);
		assertEquals("/15:00", ((TextView) activity.findViewById(R.id.tv_duration)).getText().toString());
		assertEquals("40", ((TextView) activity.findViewById(R.id.heart_counts)).getText().toString());

		// drag the bar to 10:20, in the second segment
		SeekBar bar = (SeekBar) activity.findViewById(R.id.seekbar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// Progress counts seconds over both segments: 620 is 10:20, 20 s into the second segment
		// (620 − 600).
		bar.setProgress(620);
		drag.onStopTrackingTouch(bar);
		play(600);
		LiveTestSupport.advance(900);
		play(100);
		assertEquals("10:20", ((TextView) activity.findViewById(R.id.play_time)).getText().toString());
		// the chat shows at most one batch per 500 ms
		play(700);
		List<String> lines = chat(activity);
		// The comment at 650 s lies after 620 s and must not appear yet.
		assertEquals(3, lines.size());
		assertEquals("小悦: 加油", lines.get(0));
		// the replay's host (from the server's record) is marked
		assertEquals("[主播]: 跟上", lines.get(1));
		assertEquals("小林: 配速不错", lines.get(2));
	}
}
