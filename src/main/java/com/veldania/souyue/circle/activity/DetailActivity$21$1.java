/*
 * Runnable that shows the network-error state on the loadingView of the activity held by its
 * DetailActivity$21.
 */
package com.veldania.souyue.circle.activity;

/**
 * 没有网络时的重试: 稍后再显示出错页, 可再点重试.
 */
final class DetailActivity$21$1 implements Runnable {
	final DetailActivity$21 retry;

	DetailActivity$21$1(DetailActivity$21 retry) {
		this.retry = retry;
	}

	@Override
	public final void run() {
		retry.activity.loadingView.showNetError();
	}
}
