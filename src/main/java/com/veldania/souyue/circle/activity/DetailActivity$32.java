/*
 * Ignores its result argument and calls the detail activity's static access$7700 helper with the
 * activity.
 */
package com.veldania.souyue.circle.activity;

import callback.Callback;

final class DetailActivity$32 implements Callback {
	final DetailActivity activity;

	DetailActivity$32(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCallback(Object result) {
		DetailActivity.access$7700(this.activity);
	}
}
