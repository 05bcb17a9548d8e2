/*
 * Drives LoadingStateView over the loading layout that is set as the activity's content. It starts
 * in the loading state, with the spinner shown and the overlay disabled. showLoadFailed swaps in
 * the error icon and enables the overlay, and a tap on the overlay calls the refresh listener once
 * and goes back to loading.
 */
package com.veldania.souyue.ui;

import android.app.Activity;
import android.view.View;

import com.veldania.souyue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingStateViewTest {

	/**
	 * Counts clickRefresh calls, so the test can check that one tap fires the listener exactly
	 * once.
	 */
	private int retries;

	@Test
	public void loadingThenErrorThenTapRetries() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The overlay, spinner and icon are looked up from this layout through the activity, not
		// through loadingView.
		activity.setContentView(R.layout.loading);
		LoadingStateView loadingView = new LoadingStateView(activity, null);
		loadingView.setRefreshListener(new LoadingStateView.RefreshListener() {
			@Override
			public void clickRefresh() {
				retries++;
			}
		});
		View overlay = activity.findViewById(R.id.ll_data_loading);
		View spinner = activity.findViewById(R.id.loading_progress_bar);
		View icon = activity.findViewById(R.id.loading_image);

		// 加载中: 转圈, 点击无效
		assertTrue(loadingView.loading);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		assertFalse(overlay.isEnabled());

		// 出错: 错误图标, 点击重试
		loadingView.showLoadFailed();
		assertFalse(loadingView.loading);
		assertEquals(View.GONE, spinner.getVisibility());
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertTrue(overlay.isEnabled());

		overlay.performClick();
		assertEquals(1, retries);
		assertTrue(loadingView.loading);
		assertEquals(View.VISIBLE, spinner.getVisibility());
	}
}
