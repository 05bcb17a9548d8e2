/*
 * Global-layout listener for an SRPActivity whose callback body is empty, so layout passes trigger
 * no work.
 */
package com.veldania.souyue.activity;

import android.view.ViewTreeObserver;

final class SRPActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SRPActivity activity;
	SRPActivityLayoutListener(SRPActivity srpActivity) {
		activity = srpActivity;
	}
	
	@Override
	public final void onGlobalLayout() {
	}
}
