/*
 * A Runnable that scrolls the activity's comment list to row 0, the header holding the page
 * content.
 */
package com.veldania.souyue.circle.activity;

/**
 * 帖子网页加载完: 列表回到开头, 从正文读起.
 */
final class DetailModuleActivity$52$1 implements Runnable {
	final DetailModuleActivity$52 client;

	DetailModuleActivity$52$1(DetailModuleActivity$52 client) {
		this.client = client;
	}

	@Override
	public final void run() {
		client.activity.listView.setSelection(0);
	}
}
