/*
 * Joins the row-theme hooks, item clicks and the auto-play flag with VideoPlayState's
 * playing-position methods, so a row reaches its manager through one type.
 */
package com.veldania.souyue.video;

import com.veldania.souyue.module.listmodule.BaseListData;

/**
 * 视频行 (BaseListItem) 眼中的列表管理者: 行的主题、点开一项、自动播放与正在播放的位置.
 * BaseVideoManager 实现它.
 */
public interface RequestManager extends VideoPlayState {

	void applyTitleTheme();

	void applyImageTheme();

	void applyBottomTheme();

	void applyLayoutTheme();

	void onItemClick(BaseListData item);

	void setAutoPlay(boolean autoPlay);
}
