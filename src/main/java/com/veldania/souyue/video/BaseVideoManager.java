/*
 * Base for list managers with video rows. It holds the host Activity, opens a clicked item through
 * InvokeHelper with that item's invoke data, stores the auto-play flag and leaves the four theme
 * hooks empty. The playing-position methods from VideoPlayState stay abstract for subclasses.
 */
package com.veldania.souyue.video;

import android.app.Activity;

import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.utils.AppStateCheck;
import com.veldania.souyue.utils.InvokeHelper;

/**
 * 带视频行的列表的管理者的基类: 所在的 Activity、点开一项与自动播放的设置.
 */
public abstract class BaseVideoManager implements RequestManager {

	/** 列表所在的页面 (ListManager 的各 $N 部件也用它, 故为 public) */
	public Activity activity;
	boolean autoPlay;

	public BaseVideoManager(Activity activity) {
		this.activity = activity;
	}

	/** 连续点击时挡住动作 (赞、分享) */
	public boolean isActionBlocked() {
		return !AppStateCheck.isClickable();
	}

	/** 打开列表项 */
	@Override
	public void onItemClick(BaseListData item) {
		// item must be non-null; its getInvoke value decides what opens.
		InvokeHelper.invoke(activity, item.getInvoke());
	}

	@Override
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	/** 列表行用默认主题, 这里没有要换的 */
	@Override
	public void applyTitleTheme() {
	}

	@Override
	public void applyImageTheme() {
	}

	@Override
	public void applyBottomTheme() {
	}

	@Override
	public void applyLayoutTheme() {
	}
}
