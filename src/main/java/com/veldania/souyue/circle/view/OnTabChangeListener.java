package com.veldania.souyue.circle.view;

/**
 * PagerSlidingTabStrip 的 tab 被点选.
 */
public interface OnTabChangeListener {
	/**
	 * Gets the index of the tapped tab. When this listener is set, it must switch the page itself.
	 */
	void onTabChanged(int tabIndex);
}
