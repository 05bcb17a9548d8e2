/*
 * Keeps the emoji pager off its two blank padding pages, updating the dialog's currentPage and
 * page dots on each selection.
 */
package com.veldania.souyue.circle.view;

import androidx.viewpager.widget.ViewPager;
import android.widget.ImageView;

import com.veldania.souyue.R;

final class DotPageChangeListener implements ViewPager.OnPageChangeListener {
    final CommentDialog dialog;

    DotPageChangeListener(CommentDialog commentDialog) {
        this.dialog = commentDialog;
    }

    public final void onPageSelected(int position) {
        this.dialog.currentPage = position - 1;
        this.dialog.selectDot(position);
        // With three emoji groups the pages run from 0 to 4; landing on 0 moves to 1, and landing
        // on 4 moves back to 3, so swipes stop at the real pages.
        if (position == this.dialog.dotViews.size() - 1 || position == 0) {
            if (position == 0) {
                this.dialog.viewPager.setCurrentItem(position + 1);
                ((ImageView) this.dialog.dotViews.get(1)).setBackgroundResource(R.drawable.dot_hei);
                return;
            }
            this.dialog.viewPager.setCurrentItem(position - 1);
            ((ImageView) this.dialog.dotViews.get(position - 1)).setBackgroundResource(R.drawable.dot_hui);
        }
    }

    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public final void onPageScrollStateChanged(int arg0) {
    }
}
