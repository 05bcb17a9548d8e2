/*
 * Click handler for an SRPActivity's recommended-ad close control: it hides the ad layout, stops
 * its flipper and clears the app-wide srpRecAd flag.
 */
package com.veldania.souyue.activity;

import android.view.View;

import com.veldania.souyue.MainApplication;

final class SRPActivityAdCloseListener implements View.OnClickListener {
	final SRPActivity activity;
	SRPActivityAdCloseListener(SRPActivity srpActivity) {
		activity = srpActivity;
	}
	
	@Override
	public final void onClick(View v) {
			activity.recAdLayout.setVisibility(View.GONE);
			activity.recAdFlipper.stopFlipping();
			MainApplication.srpRecAd = false;
	}
}
