/*
 * Abstract FrameLayout for one ViewPager page. Subclasses find their views in initView, take data
 * through one of two setData overloads (for a home tab fragment or a mixed-module fragment), load
 * in loadData, and clear or hide their content. bindData, recycle and updateFontSize just forward
 * to the abstract methods. The focus and activity-result hooks do nothing by default, and
 * getListManager returns null.
 */
package com.veldania.souyue.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.veldania.souyue.adapter.baselistadapter.ListManager;
import com.veldania.souyue.fragment.SouyueTabFragment;
import com.veldania.souyue.module.HomeBallBean;
import com.veldania.souyue.ydypt.fragment.MixedModuleFragment;

/**
 * 首页一个球对应的一页 (ViewPager 的一页): 绑定球的数据, 获得焦点时加载.
 */
public abstract class AFragmentBaseView extends FrameLayout {

	protected Activity activity;
	/**
	 * Every constructor stores the Context it was given, while activity stays null until
	 * setActivity is called.
	 */
	protected Context context;
	protected View rootView;

	public AFragmentBaseView(Context context) {
		super(context);
		this.context = context;
	}

	public AFragmentBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AFragmentBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** 找到子视图 (inflate 之后调用一次) */
	public abstract void initView();

	public abstract void setData(Object ball, SouyueTabFragment fragment);

	public abstract void setData(Object ball, MixedModuleFragment fragment);

	/** 同 setData */
	public void bindData(HomeBallBean ball, MixedModuleFragment fragment) {
		// ball is passed as Object, so the fragment's static type picks the MixedModuleFragment
		// overload.
		setData(ball, fragment);
	}

	/** 加载本页; force 为 true 时不看是否过期 */
	public abstract void loadData(boolean force);

	public abstract void clearContent();

	public abstract void hideContent(boolean des);

	/** 移出 ViewPager 时收起内容 */
	public void recycle(boolean des) {
		hideContent(des);
	}

	public abstract void refreshFontSize();

	/** 同 refreshFontSize */
	public void updateFontSize() {
		refreshFontSize();
	}

	/** 别的页获得了焦点 */
	public void onLoseFocus() {
	}

	/** 本页的列表管理 (用 ListManager 的页才有) */
	public ListManager getListManager() {
		// Pages without a ListManager return null, so callers must check before use.
		return null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
