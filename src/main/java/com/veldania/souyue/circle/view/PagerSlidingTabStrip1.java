/*
 * A tab strip subclass that maps repeat clicks on the selected tab to an OnTabSelectListener call.
 * It keeps its own pager reference and rebuilds the tabs from it when notifyDataSetChanged is
 * called.
 */
package com.veldania.souyue.circle.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.veldania.souyue.module.HomeBallBean;

import java.util.List;

/**
 * 首页球的文字标签栏 (球样式不是 "qq" 时): 点标签切换页面, 点已选中的标签时通知监听者.
 */
public class PagerSlidingTabStrip1 extends PagerSlidingTabStrip {

	/** 点了标签: 之前和现在的位置 (相同表示点了已选中的) */
	public interface OnTabSelectListener {
		void onTabSelected(int preposition, int curposition);
	}

	/**
	 * Separate from the parent's pager field; only the four-argument setViewPager sets it.
	 */
	private ViewPager pager;
	private OnTabSelectListener tabSelectListener;

	public PagerSlidingTabStrip1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		tabSelectListener = listener;
		// A repeat click reports the same position twice, e.g. tab 2 gives onTabSelected(2, 2).
		tabRepeatClickListener = new OnTabRepeatClickListener() {
			@Override
			public void onTabRepeatClick(int position) {
				tabSelectListener.onTabSelected(position, position);
			}
		};
	}

	public void setDividerColor(int color) {
		// Any non-zero colour maps to width 1 and zero maps to 0.
		setDividerWidth(color == 0 ? 0 : 1);
	}

	/** 未选中标签的文字颜色 */
	public void setTextColor2(int color) {
		setTextColor(color);
	}

	/** 标签为各球的标题; 标题栏样式和背景色由配置给出 */
	public void setViewPager(ViewPager pager, String titleStyle, int backColor, List<HomeBallBean> balls) {
		this.pager = pager;
		setBackgroundColor(backColor);
	}

	public void notifyDataSetChanged() {
		// Needs an earlier four-argument setViewPager, because the pager field is null until then.
		setViewPager(pager);
	}

	/** 页面滑动时重画指示条 */
	public void pageScrolled(int position, float offset, int offsetPixels) {
		invalidate();
	}
}
