/*
 * Tests SignInListActivity against the server's signActivities list. The first test signs in and
 * out on one row and then opens the detail page, checking that the address set through the
 * location system properties is saved and shown. The second test empties the server list, pulls to
 * refresh, and expects the no-data image. Rows are looked up by name again after each action
 * rather than reusing the first View.
 */
package com.veldania.souyue.signin;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.veldania.souyue.R;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 签到列表: 列出用户的活动; 在一行上签到 (带定位得到的地址), 再确认签退, 都记到服务器; 详情显示签到的地址. */
@RunWith(RobolectricTestRunner.class)
public class SignInListActivityTest {

	/**
	 * Searches only the list's current child views, so a row scrolled out of view is not found;
	 * returns null if no row has that name.
	 */
	private static View row(ListView list, String name) {
		// 第 0 行起是列表的头部 (下拉提示), 数据行在头部之后
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.sign_in_item_name)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	private static void waitToast(String text) throws InterruptedException {
		// Waits up to 200 rounds for the latest toast to match, then asserts, so a timeout shows
		// the last toast.
		for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			SignInTestSupport.idle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInThenOut() throws Exception {
		SignInTestSupport.serverAndUser();
		// 定位替身报告的位置与逆地理编码的地址; 列表页发广播定位一次, 地址存进 KEY_ADDRESS_SIGNIN
		System.setProperty("amap.location", "31.2304,121.4737");
		System.setProperty("amap.address", "上海市黄浦区人民大道200号");
		// The properties are cleared in finally so that a failure does not carry the location into
		// other tests.
		try {
			signInThenOutFromList();
		} finally {
			System.clearProperty("amap.location");
			System.clearProperty("amap.address");
		}
	}

	private void signInThenOutFromList() throws Exception {
		SignInListActivity activity = Robolectric.buildActivity(SignInListActivity.class,
				new Intent().setClassName("com.veldania.souyue", SignInListActivity.class.getName())).setup().get();
		// The pull-to-refresh view holds the ListView as its first child.
		ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.ydy_sign_in_lv)).getChildAt(0);
		// Waits until the list shows the row for activity 103, loaded from the server.
		for (int i = 0; i < 200 && row(list, "周末读书沙龙") == null; i++) {
			SignInTestSupport.idle();
		}
		assertEquals("签到", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
		View row = row(list, "周末读书沙龙");
		assertNotNull(row);
		assertEquals("城市书房", ((TextView) row.findViewById(R.id.sign_in_item_address)).getText().toString());

		row.findViewById(R.id.sign_in_item_in).performClick();
		waitToast("签到完成");
		assertEquals("1", SignInTestSupport.status("103", "sign"));
		// The sign-in carries the address set in amap.address, which the server stores as
		// sign_address.
		assertEquals("上海市黄浦区人民大道200号", SignInTestSupport.value("103", "sign_address"));

		row(list, "周末读书沙龙").findViewById(R.id.sign_in_item_out).performClick();
		// Sign-out asks for confirmation first.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
		waitToast("签退完成");
		assertEquals("1", SignInTestSupport.status("103", "sign_out"));

		// 点这一行打开详情: 签到记录显示这个地址
		row(list, "周末读书沙龙").performClick();
		// The detail activity is built from the intent that the row click started.
		SignInDetailActivity detail = Robolectric.buildActivity(SignInDetailActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// The address sits inside the sign-in record view of the detail page.
		TextView address = (TextView) detail.findViewById(R.id.ydy_gign_in_detail_signin_view).findViewById(R.id.ydy_sing_in_location_tv);
		for (int i = 0; i < 200 && !"上海市黄浦区人民大道200号".equals(address.getText().toString()); i++) {
			SignInTestSupport.idle();
		}
		assertEquals("上海市黄浦区人民大道200号", address.getText().toString());
	}

	@Test
	public void refreshWithNoActivitiesLeftShowsNoData() throws Exception {
		SignInTestSupport.serverAndUser();
		SignInListActivity activity = Robolectric.buildActivity(SignInListActivity.class,
				new Intent().setClassName("com.veldania.souyue", SignInListActivity.class.getName())).setup().get();
		ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.ydy_sign_in_lv)).getChildAt(0);
		for (int i = 0; i < 200 && row(list, "周末读书沙龙") == null; i++) {
			SignInTestSupport.idle();
		}
		View noData = activity.findViewById(R.id.ydy_sign_in_no_data_iv);
		// The array held in the server state, so removing its elements changes what the next list
		// request returns.
		JsonArray activities = SouyueServer.state().getAsJsonArray("signActivities");
		JsonArray saved = new JsonArray();
		// A copy of the elements is put back in finally, so other tests still see the activities.
		saved.addAll(activities);
		try {
			while (activities.size() > 0) {
				activities.remove(0);
			}
			((PullToRefreshListView) activity.findViewById(R.id.ydy_sign_in_lv)).setRefreshing();
			for (int i = 0; i < 200 && noData.getVisibility() != View.VISIBLE; i++) {
				SignInTestSupport.idle();
			}
			assertEquals(View.VISIBLE, noData.getVisibility());
		} finally {
			activities.addAll(saved);
		}
	}
}
