/*
 * When an SRPActivity popup closes, resets the arrow state with setArrowUp(false) and puts the
 * normal triangle background back on btn_popTitle.
 */
package com.veldania.souyue.activity;

import android.widget.PopupWindow;

import com.veldania.souyue.R;

final class SRPActivityPopupDismissListener implements PopupWindow.OnDismissListener {
	final SRPActivity activity;
	SRPActivityPopupDismissListener(SRPActivity srpActivity) {
		activity = srpActivity;
	}
	@Override
	public final void onDismiss() {
		activity.setArrowUp(false);
		activity.findViewById(R.id.btn_popTitle).setBackgroundResource(R.drawable.srp_poptitle_sanjiao_normal);
	}
}
