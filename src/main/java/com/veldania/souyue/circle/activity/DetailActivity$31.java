/*
 * Ignores its result argument and calls the detail activity's static access$6200 helper with the
 * activity.
 */
package com.veldania.souyue.circle.activity;

import callback.Callback;

final class DetailActivity$31 implements Callback {
	final DetailActivity activity;

	DetailActivity$31(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCallback(Object result) {
		DetailActivity.access$6200(this.activity);
	}
}
