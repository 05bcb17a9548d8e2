/*
 * Click handler for an entry in the detail screen's more dialog. It reports event 19007 with the
 * interest id, blog id and current user token, then closes the dialog.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

import helper.StatHelper;

final class DetailActivity$17 implements View.OnClickListener {
	final DetailActivity activity;

	DetailActivity$17(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		StatHelper.report(19007, this.activity, this.activity.interestId, this.activity.blogId,
				UserManager.getInstance().getToken(), 2);
		this.activity.moreDialog.dismiss();
	}
}
