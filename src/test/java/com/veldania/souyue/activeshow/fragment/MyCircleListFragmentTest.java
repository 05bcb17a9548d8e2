/*
 * Opens the joined-circle list signed in. The test swipes the "街拍圈" row left to quit it and waits
 * until both the fixture membership for 15 and the row are gone. It then joins "登山圈" from the
 * recommended section and waits for membership 17 and an "退出" button. Each await checks the server
 * record and the screen together. The tall-screen qualifier keeps both sections laid out.
 */
package com.veldania.souyue.activeshow.fragment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activeshow.activity.MyCircleListActivity;
import com.veldania.souyue.activeshow.view.SwipedListScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 我的圈子: 左滑退出一个已加入的圈子, 加入一个推荐的圈子. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MyCircleListFragmentTest {

	@Test
	public void quitJoinedAndJoinRecommended() throws Exception {
		CommFixture.signIn();
		// Without a target extra the activity shows the user's joined circles.
		final MyCircleListActivity activity = Robolectric.buildActivity(MyCircleListActivity.class).setup().get();
		final SwipedListScrollView mine = (SwipedListScrollView) activity.findViewById(R.id.com_list_view);
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return CommFixture.text(mine, "街拍圈") != null;
			}
		});
		// A precondition: the user starts as a member of circle 15.
		assertTrue(CommFixture.member(15));

		// 左滑 "街拍圈" 一行: 退出
		View row = CommFixture.text(mine, "街拍圈");
		// Climbs from the title to the row, since the swipe needs the row's top within the list.
		while (row.getParent() != mine) {
			row = (View) row.getParent();
		}
		swipeLeft(mine, row);
		// Waits until the server record is gone and the rebuilt list no longer shows the circle.
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return !CommFixture.member(15) && CommFixture.text(mine, "街拍圈") == null;
			}
		});

		// 推荐的 "登山圈": 加入
		final View recommend = activity.findViewById(R.id.recommend_circle_container);
		// Searches only the recommended section, so a joined row with the same name cannot match.
		View hiking = CommFixture.text(recommend, "登山圈");
		assertNotNull(hiking);
		while (hiking.getParent() != recommend) {
			hiking = (View) hiking.getParent();
		}
		// Copied to a final local so the anonymous check below can use it.
		final View hikingRow = hiking;
		((TextView) hikingRow.findViewById(R.id.comm_circle_sub)).performClick();
		// Done only when the fixture records membership 17 and the recommended row's button reads
		// "退出".
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return CommFixture.member(17) && CommFixture.text(recommend, "退出") != null;
			}
		});
		// Joining the second circle must not restore the membership that was quit earlier.
		assertFalse(CommFixture.member(15));
		assertNull(CommFixture.text(mine, "街拍圈"));
	}

	/**
	 * Sends down, move and up events at the row's vertical middle, 50 ms apart, moving from 10 px
	 * left of the list's right edge to x = 10. For a list 1000 px wide that is 990, then 495, then
	 * 10. The row's top is taken relative to the list, which is its parent.
	 */
	private static void swipeLeft(View list, View row) {
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		float right = list.getWidth() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, right / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
	}
}
