/*
 * Checks the child-circle list for category "2". The test signs in, waits for the two circle rows
 * and joins the first one. The join must show both in the button text and in CommFixture's
 * membership record. Clicking the row must then open that circle's community page.
 */
package com.veldania.souyue.activeshow.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 一个分类的子圈: 加入一个圈子, 点一行打开圈子首页. */
@RunWith(RobolectricTestRunner.class)
public class CircleChildListActivityTest {

	@Test
	public void childCirclesJoinAndOpen() throws Exception {
		// Sign-in comes before the activity is built, so its list and join requests carry the
		// user.
		CommFixture.signIn();
		// 如加圈子页点了 "户外" 分类
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleChildListActivity.class)
				.putExtra(CircleChildListActivity.EXTRA_CATE_ID, "2").putExtra(CircleChildListActivity.EXTRA_CATE_NAME, "户外");
		final CircleChildListActivity activity = Robolectric.buildActivity(CircleChildListActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.com_list_view);
		// CommFixture.await keeps polling until done() is true; category "2" has exactly two
		// circles.
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return list.getChildCount() == 2;
			}
		});
		assertEquals("户外", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
		assertNotNull(CommFixture.text(list, "旅行圈"));
		assertNotNull(CommFixture.text(list, "登山圈"));

		// 旅行圈 (第一行) 的 加入
		final TextView sub = (TextView) list.getChildAt(0).findViewById(R.id.comm_circle_sub);
		// The first row starts unjoined, and the fixture agrees that circle 16 has no membership
		// yet.
		assertEquals("加入", sub.getText().toString());
		assertFalse(CommFixture.member(16));
		sub.performClick();
		// Looks the button up again on each poll instead of reusing sub, so a row that is rebuilt
		// after the join is still read.
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return "退出".equals(((TextView) list.getChildAt(0).findViewById(R.id.comm_circle_sub)).getText().toString());
			}
		});
		assertTrue(CommFixture.member(16));
		// The loading bar shown during the join request must be hidden again once the reply
		// arrives.
		assertEquals(View.GONE, activity.findViewById(R.id.loading_bar).getVisibility());

		// 点这一行: 打开旅行圈的首页
		shadowOf(list).performItemClick(0);
		// The row click starts the circle's community page, keyed by its srp id.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(InCommunityActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("srp-travel", open.getStringExtra("srp_id"));
	}
}
