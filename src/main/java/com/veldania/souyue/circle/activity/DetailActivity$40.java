/*
 * Share dialog button handler. It logs a share event tagged "sy_webfriend" with the detail's URL,
 * keyword, search id, title and id, then passes the captured share content to the activity's
 * access$8400 helper.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import share.ShareContent2;

import stats.EventTracker;

final class DetailActivity$40 implements DialogInterface.OnClickListener {
	final DetailActivity activity;
	/**
	 * Share content captured when the listener is built and handed on unchanged on click.
	 */
	final ShareContent2 content;

	DetailActivity$40(DetailActivity activity, ShareContent2 content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EventTracker.trackShare(this.activity, activity.detailUrl, activity.keyword, activity.srpId,
				activity.detailTitle, activity.detailId, "sy_webfriend");
		DetailActivity.access$8400(activity, content);
	}
}
