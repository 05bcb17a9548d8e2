/*
 * Share dialog button handler. It logs a share event tagged "jhq" with the detail's URL, keyword,
 * search id, title and id, then calls the activity's shareToWangyouTuiJian.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import stats.EventTracker;

final class DetailActivity$41 implements DialogInterface.OnClickListener {
	final DetailActivity activity;

	DetailActivity$41(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EventTracker.trackShare(this.activity, activity.detailUrl, activity.keyword, activity.srpId,
				activity.detailTitle, activity.detailId, "jhq");
		activity.shareToWangyouTuiJian();
	}
}
