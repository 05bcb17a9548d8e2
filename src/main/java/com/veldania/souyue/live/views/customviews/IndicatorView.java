/*
 * Draws one dot per ViewPager page and makes the current item's dot brighter. setViewPager
 * registers the view as the pager's page-change listener, and each new selection triggers a
 * redraw. The page count and current item are read from the pager at draw time.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 礼物分页的小圆点: 一页一个, 当前页为实心白色.
 */
public class IndicatorView extends View implements ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		// Detaching from the previous pager keeps it from invalidating this view after a swap.
		if (pager != null) {
			pager.removeOnPageChangeListener(this);
		}
		pager = viewPager;
		pager.addOnPageChangeListener(this);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		// Dot size follows the view height: the radius is a quarter of the height, and centres sit
		// one height apart. Example: height 20, width 200 and 3 pages give radius 5, step 20 and
		// dots at x 80, 100 and 120.
		float radius = getHeight() / 4f;
		float step = radius * 4;
		// Centres the row: the first and last centres are step*(count-1) apart, and the rest of
		// the width is split evenly on both sides.
		float x = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			// The current dot is opaque white; the others are white at alpha 0x66.
			paint.setColor(i == pager.getCurrentItem() ? 0xffffffff : 0x66ffffff);
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
