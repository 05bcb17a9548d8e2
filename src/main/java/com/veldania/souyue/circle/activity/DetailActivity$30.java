/*
 * Opens the status page through the navigation utility only when the comment counter's state is 0,
 * passing that state on.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.utils.NavigationUtils;

import callback.Callback;

final class DetailActivity$30 implements Callback {
	final DetailActivity activity;

	DetailActivity$30(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCallback(Object result) {
		if (activity.commentCounter.getState() == 0)
			NavigationUtils.toStatusPage(this.activity, activity.commentCounter.getState());
	}
}
