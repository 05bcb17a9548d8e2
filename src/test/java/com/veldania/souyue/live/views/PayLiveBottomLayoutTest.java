/*
 * Opens a meeting that has not started and checks its bottom tabs. There are three of them with 商品
 * last, and the pager starts on the intro page with the meeting's title and brief. After a tap on
 * the last tab, the pager is on page 2, that tab's text is white and the goods list holds one
 * item.
 */
package com.veldania.souyue.live.views;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayLiveBottomLayoutTest {

	@Test
	public void tabsStartOnTheIntroBeforeTheLiveAndTheGoodsTabListsTheGoods() throws Exception {
		LiveTestSupport.start();
		LiveMeetingActivity meeting = LiveTestSupport.openMeeting();
		ViewGroup tabs = (ViewGroup) meeting.findViewById(R.id.bottom_indicator);
		assertEquals(3, tabs.getChildCount());
		assertEquals("商品", ((TextView) tabs.getChildAt(2)).getText().toString());
		ViewPager pager = (ViewPager) meeting.findViewById(R.id.meeting_bottom_pager);
		// not started yet: the intro with the title and brief
		assertEquals(0, pager.getCurrentItem());
		assertTrue(((TextView) meeting.findViewById(R.id.tv_meeting_intro)).getText().toString().contains("十公里配速训练"));

		tabs.getChildAt(2).performClick();
		LiveTestSupport.run(300);
		assertEquals(2, pager.getCurrentItem());
		// 0xffffffff is opaque white, the colour the selected tab's text takes here.
		assertEquals(0xffffffff, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
		// Takes the pager's third child as the goods list, which relies on all three pages being
		// laid out in order.
		ListView goods = (ListView) pager.getChildAt(2);
		assertEquals(1, goods.getAdapter().getCount());
	}
}
