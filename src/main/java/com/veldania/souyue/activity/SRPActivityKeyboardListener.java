/*
 * On each layout pass, sets an SRPActivity's keyboardShown flag from how much of the root view the
 * visible window frame leaves out.
 */
package com.veldania.souyue.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class SRPActivityKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SRPActivity activity;
	final View view;
	SRPActivityKeyboardListener(SRPActivity srpActivity, View v) {
		activity = srpActivity;
		view = v;
	}
	@Override
	public final void onGlobalLayout() {
		Rect r = new Rect();
		view.getWindowVisibleDisplayFrame(r);
		int screenHeight = view.getRootView().getHeight();
		// For example, a root view 1920 high with a visible frame from 0 to 1100 gives 820. That
		// is above 100, so keyboardShown becomes true.
		int heightDifference = screenHeight - (r.bottom - r.top);
		if (heightDifference > 100) {
			activity.keyboardShown = true;
		} else {
			activity.keyboardShown = false;
		}
	}
}
