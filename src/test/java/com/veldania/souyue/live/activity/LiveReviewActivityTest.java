/*
 * Opens the replay list for user 2002 through invoke and checks its title. It waits until the
 * loader's adapter holds one replay, then draws a frame so the rows become child views. Finally it
 * taps the row and checks that the intent starting LiveReViewPlayActivity carries live 502.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.LiveReviewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveReviewActivityTest {

	/** 阿杰's replays: the list shows his finished live, and tapping it opens its replay. */
	@Test
	public void listsAUsersReplaysAndOpensOne() throws Exception {
		LiveTestSupport.start();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		LiveReviewActivity.invoke(caller, 2002L);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		final LiveReviewActivity activity = Robolectric.buildActivity(LiveReviewActivity.class, intent).setup().get();
		assertEquals("TA的回放", ((TextView) activity.findViewById(R.id.tv_live_review)).getText().toString());

		final ListView rows = activity.refreshList.getRefreshableView();
		LiveTestSupport.waitFor("the replays", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// This count is data items only. In the ListView below, child 0 is not a data row,
				// so the replay sits at child 1.
				return activity.reviewLoader.getAdapter().getCount() == 1;
			}
		});
		// Children exist only after the window has been laid out, so a frame is drawn before
		// getChildAt.
		LiveTestSupport.frame(activity);
		assertEquals("城市夜跑回放", ((TextView) rows.getChildAt(1).findViewById(R.id.live_item_title)).getText().toString());

		// Position 1 and id 1 match child 1, the one replay row.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveReViewPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("502", ((LiveReviewInfo) play.getSerializableExtra("LiveReviewInfo")).getLiveId());
	}
}
