/*
 * Runnable that calls requestCounts on the activity held by its DetailActivity$46, fetching the
 * up, favorite and comment counts again.
 */
package com.veldania.souyue.circle.activity;

/**
 * 网页加载完 200 毫秒后 (操作栏已显示): 再取一次赞、收藏与评论数.
 */
final class DetailActivity$46$2 implements Runnable {
	final DetailActivity$46 client;

	DetailActivity$46$2(DetailActivity$46 client) {
		this.client = client;
	}

	@Override
	public final void run() {
		client.activity.requestCounts();
	}
}
