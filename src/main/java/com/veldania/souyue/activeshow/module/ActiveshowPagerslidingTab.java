/*
 * Tab strip for organization pages, one tab per pager page; setViewPager binds the pager through
 * the inherited strip.
 */
package com.veldania.souyue.activeshow.module;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.veldania.souyue.circle.view.PagerSlidingTabStrip;

import java.util.List;

/**
 * 组织首页的标签栏: 每个组织页一个标签 (页标题).
 */
public class ActiveshowPagerslidingTab extends PagerSlidingTabStrip {

	public ActiveshowPagerslidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param items pager 的各页
	 * @param style 标签样式, 只有一种
	 */
	public void setViewPager(ViewPager pager, List<OrganizationItem> items, int style) {
		// Binding goes through the inherited single-argument method.
		setViewPager(pager);
	}
}
