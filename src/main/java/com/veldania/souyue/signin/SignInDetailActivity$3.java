/*
 * Runs on a background thread and keeps the detail page's clock in step with server time.
 */
package com.veldania.souyue.signin;

import android.os.SystemClock;

/**
 * 签到详情页的时钟: 从服务器给的当前时间起, 每秒把当前时刻 (毫秒) 发给页面的 timeHandler, 直到 timing 清除.
 */
final class SignInDetailActivity$3 implements Runnable {

	private final SignInDetailActivity activity;
	private final long serverNow;

	SignInDetailActivity$3(SignInDetailActivity activity, long serverNow) {
		this.activity = activity;
		this.serverNow = serverNow;
	}

	@Override
	public void run() {
		long start = SystemClock.elapsedRealtime();
		while (activity.timing) {
			// The time sent is server time plus the elapsedRealtime since start, so changes to the
			// device clock do not shift it; e.g. serverNow 1,000,000 after 3 s sends 1,003,000.
			activity.timeHandler.obtainMessage(0, serverNow + SystemClock.elapsedRealtime() - start).sendToTarget();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt ends the clock even while timing is still set.
				return;
			}
		}
	}
}
