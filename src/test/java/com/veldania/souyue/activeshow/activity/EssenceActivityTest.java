/*
 * Opens the essence list with the extras a circle page passes. The test waits until a known
 * essence post is shown and checks the header title. A post from the same circle that is not
 * essence must be missing. Clicking the first post must open the web page view with that post's
 * address.
 */
package com.veldania.souyue.activeshow.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 精华区: 圈子的精华帖列表, 点一帖打开它. */
@RunWith(RobolectricTestRunner.class)
public class EssenceActivityTest {

	@Test
	public void essencePostsOpen() throws Exception {
		// The list request is made as a signed-in user.
		CommFixture.signIn();
		// 如圈子首页的 "精华区": EssenceActivity.invoke(context, srpId, navType, interestId)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EssenceActivity.class)
				.putExtra("srp_id", "srp-landscape").putExtra("tag_id", 1).putExtra("interest_id", 18L);
		final EssenceActivity activity = Robolectric.buildActivity(EssenceActivity.class, intent).setup().get();
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.essence_content)).getRefreshableView();
		// Waiting for the first essence title ensures the reply has been bound before the other
		// checks run.
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return CommFixture.text(list, "洱海边的日出") != null;
			}
		});
		assertEquals("精华区", ((TextView) activity.findViewById(R.id.tv_essence_name)).getText().toString());
		assertNotNull(CommFixture.text(list, "雪山下的星空"));
		// The absence of this post shows that only essence posts reach the list.
		assertNull(CommFixture.text(list, "周末去湿地公园"));

		// 第 1 行 (第 0 行是下拉的头部) 是第一帖
		shadowOf(list).performItemClick(1);
		// A post opens in WebSrcViewActivity, and its page address is passed as source_url.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebSrcViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://circle.souyue.example/post/81.html", open.getStringExtra("source_url"));
	}
}
