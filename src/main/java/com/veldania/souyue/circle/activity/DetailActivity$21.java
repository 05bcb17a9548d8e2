/*
 * Retry handler for the loading view. Without network it posts a follow-up task on the web view
 * after 500 ms. Otherwise it reloads through the data request path or reloads the page URL
 * directly.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.ui.LoadingStateView;

import http.RequestManager;

final class DetailActivity$21 implements LoadingStateView.RefreshListener {
	final DetailActivity activity;

	DetailActivity$21(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void clickRefresh() {
		RequestManager.getInstance();
		if (!RequestManager.isNetworkAvailable(activity.context)) {
			this.activity.webView.postDelayed(new DetailActivity$21$1(this), 500L);
		} else if (this.activity.useDataRequest) {
			DetailActivity.access$8600(this.activity, false);
		} else {
			this.activity.showLoading();
			this.activity.webView.loadUrl(this.activity.pageUrl.toString());
			// Setting the flag lets the web client's finish callback reveal the content; that
			// client's error callback clears it again.
			this.activity.pageLoaded = true;
		}
	}
}
