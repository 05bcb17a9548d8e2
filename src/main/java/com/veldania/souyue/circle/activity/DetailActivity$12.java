/*
 * Initialises the shared emoji manager when run, with the detail activity as its context.
 */
package com.veldania.souyue.circle.activity;

import emoji.EmojiManager;

final class DetailActivity$12 implements Runnable {
	final DetailActivity activity;

	DetailActivity$12(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		EmojiManager.getInstance().init(this.activity);
	}
}
