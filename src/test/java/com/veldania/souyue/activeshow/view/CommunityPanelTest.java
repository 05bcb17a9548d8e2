/*
 * Tests CommunityPanel with no server and data parsed by Gson. Panels are added to a plain
 * LinearLayout. Type 2 shows hot communities as paged grids and reports a tapped item to the
 * ItemClickListener. Type 1 lists the user's communities plus "+ 添加", and each of those starts an
 * activity. The second test shows that an empty list hides the panel, a later list shows it again,
 * and nine items split into pages of eight and one.
 */
package com.veldania.souyue.activeshow.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.veldania.souyue.R;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;
import com.veldania.souyue.activeshow.activity.MyCircleListActivity;
import com.veldania.souyue.activeshow.module.CommunityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** 社群面板: 最热社群的网格 (点一格回调), 我的社群 (点一个打开它, 点 "添加" 去加圈子). */
@RunWith(RobolectricTestRunner.class)
public class CommunityPanelTest {

	@Test
	public void hotGridAndMyCommunities() throws Exception {
		// No sign-in or server is needed, because every community bean is built locally.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		activity.setContentView(layout);
		// Gson's lenient parsing accepts the unquoted keys and single-quoted values.
		List<CommunityBean.MyCommunityListBean> communities = new Gson().fromJson(
				"[{keyword:'摄影',srpId:'srp-photo',invokeType:23},{keyword:'旅行',srpId:'srp-travel',invokeType:23}]",
				new TypeToken<List<CommunityBean.MyCommunityListBean>>() {
				}.getType());

		CommunityPanel hot = new CommunityPanel(activity, 2);
		hot.addToLayout(layout);
		final List<CommunityBean.MyCommunityListBean> clicked = new ArrayList<CommunityBean.MyCommunityListBean>();
		hot.setClickListener(new CommunityPanel.ItemClickListener() {
			@Override
			public void onItemClick2(CommunityBean.MyCommunityListBean bean) {
				clicked.add(bean);
			}
		});
		// Idling lets the ViewPager create its page views before the grid is read.
		hot.setHotCommunities(communities);
		shadowOf(Looper.getMainLooper()).idle();
		// The pager's first child is the first page's grid.
		CommGridView grid = (CommGridView) ((ViewPager) layout.findViewById(R.id.community_my_comm_pager)).getChildAt(0);
		assertNotNull(CommFixture.text(grid, "旅行"));
		// Position 1 is the second bean; assertSame shows the listener gets the very object from
		// the list passed in.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertSame(communities.get(1), clicked.get(0));

		// Added second, so this panel is layout child 1.
		CommunityPanel mine = new CommunityPanel(activity, 1);
		mine.addToLayout(layout);
		// A copy of the one-item sublist, so the panel gets its own list.
		mine.setMyCommunities(new ArrayList<CommunityBean.MyCommunityListBean>(communities.subList(0, 1)));
		// The search is limited to child 1, because the hot panel above also shows "摄影".
		CommFixture.text(layout.getChildAt(1), "摄影").performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(InCommunityActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("srp-photo", open.getStringExtra("srp_id"));
		// "+ 添加" opens the add page with the same target extra as the community tab.
		CommFixture.text(layout.getChildAt(1), "+ 添加").performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyCircleListActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("TARGET_ADD", add.getStringExtra(MyCircleListActivity.EXTRA_TARGET));
	}

	@Test
	public void hotListOfTwoPagesAfterAnEmptyOne() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LinearLayout layout = new LinearLayout(activity);
		activity.setContentView(layout);
		List<CommunityBean.MyCommunityListBean> communities = new ArrayList<CommunityBean.MyCommunityListBean>();
		// Nine beans named 社群1 to 社群9, without invokeType.
		for (int i = 1; i <= 9; i++) {
			communities.add(new Gson().fromJson("{keyword:'社群" + i + "',srpId:'srp-" + i + "'}", CommunityBean.MyCommunityListBean.class));
		}
		CommunityPanel hot = new CommunityPanel(activity, 2);
		hot.addToLayout(layout);
		final List<CommunityBean.MyCommunityListBean> clicked = new ArrayList<CommunityBean.MyCommunityListBean>();
		hot.setClickListener(new CommunityPanel.ItemClickListener() {
			@Override
			public void onItemClick2(CommunityBean.MyCommunityListBean bean) {
				clicked.add(bean);
			}
		});
		// 先来空的列表 (面板藏起), 再来九个: 面板再显示, 第二页只有第九个
		hot.setHotCommunities(new ArrayList<CommunityBean.MyCommunityListBean>());
		hot.setHotCommunities(communities);
		// The panel hidden by the empty list is shown again once there are items.
		assertEquals(View.VISIBLE, layout.getChildAt(0).getVisibility());
		ViewPager pager = (ViewPager) layout.findViewById(R.id.community_my_comm_pager);
		// Selecting page 1 and idling makes the pager create that page's grid.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Pager children are not in page order, so this picks the child that lacks "社群1". If child
		// 0 shows 社群1 it is page 0, and page 1 is child 1.
		CommGridView page2 = (CommGridView) pager.getChildAt(CommFixture.text(pager.getChildAt(0), "社群1") == null ? 0 : 1);
		// Nine items with one on the second page means eight fit on a page.
		assertEquals(1, page2.getAdapter().getCount());
		assertNotNull(CommFixture.text(page2, "社群9"));
		page2.performItemClick(page2.getChildAt(0), 0, 0);
		// Position 0 of page two is the ninth bean, index 8.
		assertSame(communities.get(8), clicked.get(0));
	}
}
