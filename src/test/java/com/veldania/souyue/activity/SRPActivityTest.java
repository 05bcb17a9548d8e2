/*
 * Exercises the search result page for keyword 资讯 against SouyueServer. It waits for result rows,
 * then checks that a result opens another SRPActivity with that result's own keyword and srpId. It
 * toggles the related-search popup and checks the title drawable, confirms the ad so that
 * DownloadService is started with the ad's file URL, and closes the ad. The base URL returned when
 * the server starts is used to build the expected download address.
 */
package com.veldania.souyue.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.service.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 搜索结果页: 结果与广告来自服务器; 点结果、相关搜索弹窗、广告下载、关闭广告. */
@RunWith(RobolectricTestRunner.class)
public class SRPActivityTest {

	@Test
	public void resultsPopupAdDownloadAndClose() throws Exception {
		// start returns the server's base URL, used below to build the expected download URL.
		String base = SouyueServer.start();
		Intent intent = new Intent().setClassName("com.veldania.souyue", SRPActivity.class.getName())
				.putExtra("keyword", "资讯").putExtra("srpId", "srp-news");
		// The keyword and srpId extras select which results the page asks for.
		SRPActivity activity = Robolectric.buildActivity(SRPActivity.class, intent).setup().get();
		LinearLayout results = (LinearLayout) activity.findViewById(R.id.act_srp_results);
		// Polls until the results layout has children, at most 200 steps of about 50 ms.
		for (int i = 0; i < 200 && results.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("资讯早报", ((TextView) results.getChildAt(0)).getText().toString());
		assertEquals("摄影圈", ((TextView) results.getChildAt(1)).getText().toString());

		// 点结果: 打开它的结果页
		results.getChildAt(0).performClick();
		// The started intent must carry the clicked result's keyword 早报 and srpId srp-morning, not
		// the current page's.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SRPActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("早报", next.getStringExtra("keyword"));
		assertEquals("srp-morning", next.getStringExtra("srpId"));

		// 相关搜索: 打开时三角朝上, 关闭后复原
		View popTitle = activity.findViewById(R.id.btn_popTitle);
		// The first click opens the popup; the second click on the same title closes it.
		popTitle.performClick();
		// The popup is reached through the application shadow's latest popup window.
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		LinearLayout related = (LinearLayout) popup.getContentView().findViewById(R.id.act_srp_pop_list);
		assertEquals("体育", ((TextView) related.getChildAt(0)).getText().toString());
		popTitle.performClick();
		assertFalse(popup.isShowing());
		// After closing, the title background must come from the normal triangle drawable again.
		assertEquals(R.drawable.srp_poptitle_sanjiao_normal, shadowOf(popTitle.getBackground()).getCreatedFromResId());

		// 广告: 确认后交给下载服务
		View ad = activity.findViewById(R.id.act_srp_ad_item);
		assertEquals("搜悦阅读器", ((TextView) ad).getText().toString());
		ad.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper work before checking for a started service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(base + "/d3api2/act/download/souyue-reader.apk", download.getStringExtra("url"));
		// getIntExtra defaults to 0 here, so a missing page extra also fails against the expected
		// 2.
		assertEquals(2, download.getIntExtra("page", 0));

		// 关闭广告
		activity.findViewById(R.id.act_srp_ad_close).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.act_srp_ad_layout).getVisibility());
		// Closing also clears the static MainApplication.srpRecAd flag, which outlives this
		// activity instance.
		assertFalse(MainApplication.srpRecAd);
	}
}
