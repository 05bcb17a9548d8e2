/*
 * Opens MainActivity on its community tab and waits for a hot post title. It checks that the
 * banner, both community sections and the add button are present. It then uses the hot-communities
 * grid, the "+ 添加" button and a hot post, and checks each intent they start. The w400dp-h1600dp
 * qualifier gives a tall screen, so all sections are laid out as list children at once.
 */
package com.veldania.souyue.activeshow.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;
import com.veldania.souyue.activeshow.activity.MyCircleListActivity;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 主界面的 "社群" tab: 轮播图, 最热社群, 我的社群, 热帖列表. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CommunityTabFragmentTest {

	@Test
	public void communityTab() throws Exception {
		CommFixture.signIn();
		// Tab index 5 is "社群" in the tab order that MainActivityTest checks.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, 5);
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.com_list_view);
		// Waits for a hot post, which is bound after the other sections.
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return CommFixture.text(list, "周末去拍樱花") != null;
			}
		});
		assertEquals("社群", ((TextView) activity.findViewById(R.id.community_tab_mine)).getText().toString());
		assertNotNull(CommFixture.text(list, "摄影大赛开始报名"));
		assertNotNull(CommFixture.text(list, "最热社群"));
		assertNotNull(CommFixture.text(list, "我的社群"));
		assertNotNull(CommFixture.text(list, "+ 添加"));

		// 最热社群: 点 "旅行" 打开它的圈子页
		GridView grid = find(list, GridView.class);
		// find returns the first GridView in depth-first order, which is the hot-communities grid.
		assertEquals("街拍", CommFixture.text(grid, "街拍").getText().toString());
		View travel = CommFixture.text(grid, "旅行");
		// The child index stands in for the adapter position, which holds while the grid shows
		// from its first item.
		grid.performItemClick(travel, grid.indexOfChild(travel), 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(InCommunityActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("srp-travel", open.getStringExtra("srp_id"));

		// 我的社群的 "添加": 打开我的圈子的加圈子页
		CommFixture.text(list, "+ 添加").performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyCircleListActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("TARGET_ADD", add.getStringExtra(MyCircleListActivity.EXTRA_TARGET));

		// 热帖: 点一行打开它
		View post = CommFixture.text(list, "周末去拍樱花");
		// Climbs from the text view to the list's direct child, because getPositionForView needs a
		// row of this list.
		while (post.getParent() != list) {
			post = (View) post.getParent();
		}
		// The position includes any header rows, so it is used exactly as the list returns it.
		shadowOf(list).performItemClick(list.getPositionForView(post));
		Intent read = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebSrcViewActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("http://circle.souyue.example/post/31.html", read.getStringExtra("source_url"));
	}

	/**
	 * Depth-first pre-order search that returns root itself when it matches. It returns the first
	 * match in child order, or null when no view of the type exists.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
