/*
 * A Runnable that checks again whether the activity's join-circle button should show, by calling
 * showSubscribeState.
 */
package com.veldania.souyue.circle.activity;

/**
 * 网页加载完 200 毫秒后: 没加入帖子所在的圈时显示加入按钮.
 */
final class DetailModuleActivity$52$2 implements Runnable {
	final DetailModuleActivity$52 client;

	DetailModuleActivity$52$2(DetailModuleActivity$52 client) {
		this.client = client;
	}

	@Override
	public final void run() {
		client.activity.showSubscribeState();
	}
}
