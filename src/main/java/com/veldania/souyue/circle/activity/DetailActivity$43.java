/*
 * Dialog button handler that hands the share content captured at construction to the activity's
 * access$10500 helper. The dialog and button arguments are not used.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import share.ShareContent2;

final class DetailActivity$43 implements DialogInterface.OnClickListener {
	final DetailActivity activity;
	final ShareContent2 content;

	DetailActivity$43(DetailActivity activity, ShareContent2 content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DetailActivity.access$10500(this.activity, content);
	}
}
