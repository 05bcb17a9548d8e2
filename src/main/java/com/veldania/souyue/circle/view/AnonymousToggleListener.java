/*
 * Animates the flip of the anonymous toggle. Each frame turns the dialog's check box about its Y
 * axis by 180 times the animated fraction. The background is swapped once, after the halfway
 * point, to the anonymous icon or the user's head bitmap. The choice follows the dialog's
 * anonymous flag, which onClick has already flipped.
 */
package com.veldania.souyue.circle.view;

import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;

import com.veldania.souyue.R;

final class AnonymousToggleListener implements ValueAnimator.AnimatorUpdateListener {
	final CommentDialog dialog;
	private boolean rotated;

	AnonymousToggleListener(CommentDialog commentDialog) {
		this.dialog = commentDialog;
		rotated = false;
	}

	public void onAnimationUpdate(ValueAnimator animation) {
		float fraction = animation.getAnimatedFraction();
		dialog.anonymousCheck.setRotationY(180 * fraction);
		// The rotated flag keeps the background swap to a single call per animation; onClick
		// creates a new listener for each toggle, so it starts out false.
		if (fraction > 0.5f && !rotated) {
			if (dialog.anonymous) {
				dialog.anonymousCheck
						.setBackgroundResource(R.drawable.common_comment_anonymous);
			} else {
				dialog.anonymousCheck.setBackgroundDrawable(new BitmapDrawable(
						dialog.anonymousHeadBitmap));
			}
			rotated = true;
		}
		// Past 0.9 the rotation snaps back to 0 so the box is not left mirrored; earlier frames
		// still follow the fraction, for example 162 degrees at 0.9.
		if (fraction > 0.9) {
			dialog.anonymousCheck.setRotationY(0f);
		}
	}
}
