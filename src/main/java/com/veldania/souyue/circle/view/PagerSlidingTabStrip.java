/*
 * A horizontally scrolling tab bar for a ViewPager. setViewPager creates one TextView per adapter
 * page from its title and hooks a private PageListener onto the pager. A tab click first notifies
 * itemClickListener. A click on the current page is then reported as a repeat click; otherwise the
 * position goes to tabChangeListener, or the strip pages the pager itself when that listener is
 * unset. A page selection updates currentPosition, restyles the tabs, scrolls the tab into view
 * and forwards the event to pageChangeListener. onDraw paints a full-width underline and an
 * indicator bar under the current tab.
 */
package com.veldania.souyue.circle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的标签栏: 每页一个标签 (页标题), 点标签翻到该页, 再点当前标签通知 tabRepeatClickListener;
 * 选中的标签下画指示线, 全宽画底线. 翻页事件也转给 pageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/** 点了已选中的标签 */
	public interface OnTabRepeatClickListener {
		void onTabRepeatClick(int position);
	}

	public ViewPager.OnPageChangeListener pageChangeListener;
	public OnTabRepeatClickListener tabRepeatClickListener;
	/** 点了任一标签 */
	public PagerItemClickListener itemClickListener;

	/** 点了标签 (翻页之前) */
	public interface PagerItemClickListener {
		void onPagerItemClick();
	}
	/** 点选 tab 时通知; 设了它则由它切换页面 */
	public OnTabChangeListener tabChangeListener;

	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	/**
	 * One listener instance, so setViewPager can remove it before adding it and repeated calls
	 * never register it twice.
	 */
	private final PageListener pageListener = new PageListener();
	private ViewPager pager;
	private int currentPosition;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFFE53935;
	private int indicatorColor = 0xFFE53935;
	private int underlineColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int textSize;
	private int tabPadding;
	private boolean shouldExpand;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to at least the strip's width when the tabs are narrow.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this call the underline and indicator would
		// not be painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float density = getResources().getDisplayMetrics().density;
		// Sizes are dp scaled by density; density 3.0 gives a 6 px indicator, a 3 px underline and
		// 36 px tab padding. Text size is 14 sp converted to px.
		indicatorHeight = (int) (2 * density);
		underlineHeight = (int) density;
		tabPadding = (int) (12 * density);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
	}

	/**
	 * The pager must already have an adapter, because the tabs are rebuilt from its count and page
	 * titles on every call.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.removeOnPageChangeListener(pageListener);
		pager.addOnPageChangeListener(pageListener);
		currentPosition = pager.getCurrentItem();
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onPagerItemClick();
					}
					// A repeat click on the current page goes only to tabRepeatClickListener and
					// does nothing if that is unset. Otherwise tabChangeListener decides, and the
					// pager is moved directly only when neither listener applies.
					if (position == PagerSlidingTabStrip.this.pager.getCurrentItem()) {
						if (tabRepeatClickListener != null) {
							tabRepeatClickListener.onTabRepeatClick(position);
						}
					} else if (tabChangeListener != null) {
						tabChangeListener.onTabChanged(position);
					} else {
						PagerSlidingTabStrip.this.pager.setCurrentItem(position);
					}
				}
			});
			// shouldExpand is read only here, so setShouldExpand changes widths only for tabs
			// built by a later setViewPager.
			tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		updateTabStyles();
	}

	/**
	 * Applies the px text size to every tab and gives the tab at currentPosition the selected
	 * colour and state, then invalidates so onDraw redraws the indicator.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == currentPosition ? selectedTextColor : textColor);
			tab.setSelected(i == currentPosition);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		// getChildAt returns null when there are no tabs or the position is out of range; then
		// only the underline is drawn.
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			paint.setColor(indicatorColor);
			canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
		}
	}

	public void setTextColor(int color) {
		textColor = color;
		updateTabStyles();
	}

	public void setTextColorResource(int resId) {
		setTextColor(getResources().getColor(resId));
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		updateTabStyles();
	}

	public void setSelectedTextColorResource(int resId) {
		setSelectedTextColor(getResources().getColor(resId));
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		setIndicatorColor(getResources().getColor(resId));
	}

	public void setUnderlineColorResource(int resId) {
		underlineColor = getResources().getColor(resId);
		invalidate();
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		underlineHeight = px;
		invalidate();
	}

	/** 标签之间的分隔线宽度; 这里不画分隔线 */
	public void setDividerWidth(int px) {
	}

	/** 标签文字大小 (px) */
	/** 每个标签左右的内边距 (px) */
	public void setTabPaddingLeftRight(int px) {
		// Applies to tabs created by the next setViewPager and to the scroll offset in
		// onPageSelected; existing tabs keep their padding.
		tabPadding = px;
	}

	public void setTextSize(int px) {
		textSize = px;
		updateTabStyles();
	}

	/** true 时标签平分宽度 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
	}

	private final class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, offset, offsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Updated before restyling so the new tab is highlighted and the indicator moves under
			// it.
			currentPosition = position;
			updateTabStyles();
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Scrolls so the tab's left edge sits one tabPadding in from the strip's edge. A
				// tab at left 300 px with 36 px padding scrolls to 264, and HorizontalScrollView
				// clamps the value to its range.
				smoothScrollTo(tab.getLeft() - tabPadding, 0);
			}
			if (pageChangeListener != null) {
				// Forwarded after the internal updates, so the outside listener sees the strip
				// already on the new page.
				pageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}
}
