/*
 * Scrolls the picture strip toward its right end before a draw, once per rebuild: the dialog's
 * scrollInitialized flag is cleared by addPicPaths and set here. Returning true lets every draw go
 * ahead.
 */
package com.veldania.souyue.circle.view;

import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

final class ScrollToEndPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final CommentDialog dialog;

    ScrollToEndPreDrawListener(CommentDialog commentDialog) {
        this.dialog = commentDialog;
    }

    public final boolean onPreDraw() {
        if (!this.dialog.scrollInitialized) {
            this.dialog.scrollInitialized = true;
            int gallery = this.dialog.allPicLayout.getMeasuredWidth();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int addPicWidth = this.dialog.addPicView.getMeasuredWidth();
            // Example: a 1500-pixel strip on a 1080-pixel screen with a 100-pixel plus tile
            // scrolls to 520.
            this.dialog.galleryScroll.scrollTo((gallery - screenWidth) + addPicWidth, 0);
        }
        return true;
    }
}
