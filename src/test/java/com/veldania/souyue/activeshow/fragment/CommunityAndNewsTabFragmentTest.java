package com.veldania.souyue.activeshow.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;
import com.veldania.souyue.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 主界面的 "资讯" tab (圈子与资讯首页): 头部, 各 tab 的列表, 订阅, 进入圈吧. */
@RunWith(RobolectricTestRunner.class)
public class CommunityAndNewsTabFragmentTest {

	@Test
	public void circleAndNewsTab() throws Exception {
		CommFixture.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, 1);
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		final View pager = activity.findViewById(R.id.circle_index_viewpager);
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return CommFixture.text(pager, "城市马拉松开跑") != null
						&& ((TextView) activity.findViewById(R.id.tv_circle_index_group_count)).length() > 0;
			}
		});
		assertEquals("资讯圈", ((TextView) activity.findViewById(R.id.tv_information_name)).getText().toString());
		assertEquals("1个群聊", ((TextView) activity.findViewById(R.id.tv_circle_index_group_count)).getText().toString());
		assertNotNull(CommFixture.text(activity.findViewById(R.id.circle_index_indicator), "资讯"));
		assertNotNull(CommFixture.text(activity.findViewById(R.id.circle_index_indicator), "网页"));
		assertNotNull(CommFixture.text(pager, "春季赏花指南"));

		// 订阅这个圈子
		final View subscribe = activity.findViewById(R.id.btn_detail_subscribe);
		assertEquals(View.VISIBLE, subscribe.getVisibility());
		assertFalse(CommFixture.member(13));
		subscribe.performClick();
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return CommFixture.member(13) && subscribe.isClickable();
			}
		});

		// 圈吧: 打开这个圈子的圈子页
		activity.findViewById(R.id.ll_btn_circle_new_enter_circle_bar).performClick();
		Intent bar = shadowOf(activity).getNextStartedActivity();
		assertEquals(InCommunityActivity.class.getName(), bar.getComponent().getClassName());
		assertEquals("srp-news", bar.getStringExtra("srp_id"));
	}
}
