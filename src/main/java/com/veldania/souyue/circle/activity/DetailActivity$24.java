/*
 * Runs after a comment is removed. Once the adapter is empty it shows the empty view and drops the
 * list footer. It then lowers the displayed comment count by one.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import callback.Callback;

final class DetailActivity$24 implements Callback {
	final DetailActivity activity;

	DetailActivity$24(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCallback(Object result) {
		if (activity.commentAdapter.getCount() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.commentListView.removeFooterView(this.activity.footerView);
		}
		// The count is parsed from the label's own text, so the label must hold a plain integer;
		// for example "5" becomes "4".
		this.activity.commentCountText.setText(new StringBuilder()
				.append(Integer.parseInt(this.activity.commentCountText.getText().toString()) - 1).toString());
	}
}
