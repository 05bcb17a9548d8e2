/*
 * Keeps an SRPActivity's image button hidden while an animation plays: it is set GONE at the start
 * and VISIBLE at the end, and repeats change nothing.
 */
package com.veldania.souyue.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

final class SRPActivityFlipAnimationListener implements Animation.AnimationListener{
	final ImageButton button;
	final SRPActivity activity;
	SRPActivityFlipAnimationListener(SRPActivity srpActivity, ImageButton imageButton) {
		activity =srpActivity;
		button = imageButton;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		button.setVisibility(View.GONE);
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		button.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}
}
