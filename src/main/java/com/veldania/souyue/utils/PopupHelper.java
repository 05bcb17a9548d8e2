package com.veldania.souyue.utils;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * 页面上的弹出窗: one popup per screen; {@link #dismiss()} closes it if it is showing. The screens
 * in this build open no popup through it, so there is nothing to close yet.
 */
public class PopupHelper {

	private final Activity activity;
	private PopupWindow popup;

	public PopupHelper(Activity activity) {
		this.activity = activity;
	}

	public void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		// The field is cleared even when the popup is not showing, so a later call never touches
		// the old window.
		popup = null;
	}
}
