/*
 * Handles a reselected tab in the detail screen's channel indicator. Any tab after the first opens
 * its navigation entry: as a search results page when the activity's jump type is 1, otherwise as
 * a circle index. Each such click is logged with both event trackers.
 */
package com.veldania.souyue.circle.activity;

import com.umeng.analytics.MobclickAgent;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.ui.indicator.TabPageIndicator;

import stats.EventTracker;

final class DetailActivity$1 implements TabPageIndicator.OnTabReselectedListener {
	final DetailActivity activity;

	DetailActivity$1(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabReselected(int position) {
		if (activity.navigationBars != null) {
			NavigationBar navigationBar = (NavigationBar) activity.navigationBars.get(position);
			// Position 0 is ignored, so reselecting the first tab does nothing. The list lookup
			// above still runs for it, so the list must hold an entry at every tab position.
			if (position != 0) {
				if (activity.jumpType == 1) {
					activity.startActivityToSrp(navigationBar.url(), navigationBar.title(),
							navigationBar.md5());
				} else {
					activity.showCircleIndex(activity, activity.srpId, activity.keyword, activity.keyword,
							activity.interestLogo, navigationBar.title(), navigationBar.md5(), 3);
				}
				EventTracker.trackChannelClick(activity);
				MobclickAgent.onEvent(activity, "detail_channel");
			}
		}
	}
}
