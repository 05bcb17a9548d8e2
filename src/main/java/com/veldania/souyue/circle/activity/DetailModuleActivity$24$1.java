/*
 * A Runnable that, when run, puts the owning activity's web loading view into its error state.
 */
package com.veldania.souyue.circle.activity;

/**
 * 没有网络时的重试: 稍后再显示出错页, 可再点重试.
 */
final class DetailModuleActivity$24$1 implements Runnable {
	final DetailModuleActivity$24 retry;

	DetailModuleActivity$24$1(DetailModuleActivity$24 retry) {
		this.retry = retry;
	}

	@Override
	public final void run() {
		retry.activity.webLoadingView.showError();
	}
}
