/*
 * Keeps a row of TextView tabs in step with a ViewPager. notifyDataSetChanged rebuilds one tab per
 * adapter page, page selection recolours the tabs through setCurrentTab, and onDraw paints an
 * optional full-width bottom line plus a bar under the selected tab. Clicking a tab only asks the
 * pager to change page; the pager's onPageSelected callback then updates this view. Text size and
 * expand mode are read only while tabs are built, so set them before setViewPager or call
 * notifyDataSetChanged again.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的标签条: 每页一个标签 (页标题), 选中页的标签换色并在下面画指示线; 点标签翻到那一页.
 * 翻页事件也转给 delegatePageListener.
 */
public class PagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Public and read on every callback, so it can be set or cleared at any time; while it is
	 * null, nothing is forwarded.
	 */
	public ViewPager.OnPageChangeListener delegatePageListener;

	private final Paint paint = new Paint();
	private ViewPager pager;
	/**
	 * When true, each tab gets width 0 and weight 1, so the tabs split the row evenly; otherwise
	 * each tab is as wide as its text.
	 */
	private boolean shouldExpand;
	/**
	 * Height in pixels of the full-width line at the bottom; 0 or less draws no line.
	 */
	private int underlineHeight;
	private int tabTextSize = 14;
	private int textColor = 0xff666666;
	private int selectedTextColor = 0xffffffff;
	private int indicatorColor = 0xffffffff;
	private int dividerColor;
	private int indicatorHeight = 4;
	/**
	 * Index of the tab painted as selected; an index with no tab leaves the indicator bar undrawn.
	 */
	private int currentTab;

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default, so without this the line and indicator would never
		// appear.
		setWillNotDraw(false);
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
	}

	public void setUnderlineHeight(int height) {
		underlineHeight = height;
	}

	/** 像素 */
	public void setTabTextSize(int px) {
		tabTextSize = px;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
	}

	public void setDividerColor(int color) {
		dividerColor = color;
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.addOnPageChangeListener(this);
		// Builds tabs from the pager's current adapter; if there is no adapter yet, the row stays
		// empty until notifyDataSetChanged runs again.
		notifyDataSetChanged();
	}

	public void setCurrentTab(int position) {
		currentTab = position;
		updateTabs();
	}

	/** 按适配器的页数和页标题重建标签 */
	public void notifyDataSetChanged() {
		// Tabs are cleared before the null checks, so a missing pager or adapter leaves an empty
		// row rather than stale tabs.
		removeAllViews();
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setGravity(Gravity.CENTER);
			// Padding is 24 raw pixels on each side, not scaled by density.
			tab.setPadding(24, 0, 24, 0);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured separately for each tab, so each click targets its own
					// page.
					pager.setCurrentItem(position);
				}
			});
			addView(tab, new LayoutParams(shouldExpand ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
					shouldExpand ? 1 : 0));
		}
		// Matches the highlight to the pager's current page after a rebuild, for example page 2 if
		// the pager is already there.
		currentTab = pager.getCurrentItem();
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == currentTab ? selectedTextColor : textColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (underlineHeight > 0) {
			paint.setColor(dividerColor);
			// The line spans the full width along the bottom edge; the indicator is drawn after
			// it, so the indicator lies on top.
			canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), paint);
		}
		View tab = getChildAt(currentTab);
		if (tab != null) {
			paint.setColor(indicatorColor);
			// The bar follows the tab's laid-out left and right edges, so it matches the tab width
			// in both expand modes.
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (delegatePageListener != null) {
			delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Recolours the tabs first, then forwards the event.
		setCurrentTab(position);
		if (delegatePageListener != null) {
			delegatePageListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (delegatePageListener != null) {
			delegatePageListener.onPageScrollStateChanged(state);
		}
	}
}
