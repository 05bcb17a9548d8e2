/*
 * Runnable that moves the comment list of the activity held by its DetailActivity$46 back to
 * position 0, the body header.
 */
package com.veldania.souyue.circle.activity;

/**
 * 网页加载完 (还在顶部时): 列表回到开头, 从正文读起.
 */
final class DetailActivity$46$1 implements Runnable {
	final DetailActivity$46 client;

	DetailActivity$46$1(DetailActivity$46 client) {
		this.client = client;
	}

	@Override
	public final void run() {
		client.activity.commentListView.setSelection(0);
	}
}
