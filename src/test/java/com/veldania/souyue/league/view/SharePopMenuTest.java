/*
 * Opens the location screen, taps its share button and checks that the popup grid offers five
 * share targets. It then taps the item labelled QQ and expects the popup to close and a
 * cancelled-share toast to appear. External storage is marked mounted before the activity is
 * built.
 */
package com.veldania.souyue.league.view;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.souyue.R;
import com.veldania.souyue.league.activity.EntMapLocationActivity;
import com.veldania.souyue.league.modle.LocationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 位置页的分享菜单: 列出 QQ、QQ空间、微信、朋友圈和微博; 点 QQ 交给 QQ (替身回答已取消). */
@RunWith(RobolectricTestRunner.class)
public class SharePopMenuTest {

	@Test
	public void shareToWeChat() throws Exception {
		SouyueServer.start();
		// Set before the activity is created, so the screen finds external storage mounted from
		// the start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LocationBean location = new Gson().fromJson("{\"title\":\"企业位置\",\"name\":\"搜悦科技\","
				+ "\"address\":\"北京市海淀区中关村大街1号\",\"lat\":39.98,\"lng\":116.31}", LocationBean.class);
		EntMapLocationActivity activity = Robolectric.buildActivity(EntMapLocationActivity.class,
				new Intent().setClassName("com.veldania.souyue", EntMapLocationActivity.class.getName())
						.putExtra("location", location)).setup().get();
		activity.findViewById(R.id.ll_map_share).performClick();
		// The menu is a PopupWindow, which is outside the activity's view tree, so its content is
		// reached through the application shadow's latest popup.
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		GridView grid = (GridView) content.findViewById(R.id.share_gridview);
		assertEquals(5, grid.getAdapter().getCount());
		View qq = null;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is built straight from the adapter without any layout pass. It is then
			// matched by the text of its share_way label, and the last match wins.
			View item = grid.getAdapter().getView(i, null, grid);
			if ("QQ".equals(((TextView) item.findViewById(R.id.share_way)).getText().toString())) {
				qq = item;
			}
		}
		qq.performClick();
		// Reading the latest popup again checks that the QQ click dismissed the menu opened above.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
	}
}
