package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.video.RequestManager;

/**
 * 可播放视频的列表行. 子类在 createView 里生成 rootView 后调用 super.createView(); 播放的控制
 * (暂停、播放、复位与进度) 由子类给出, 列表管理者经 manager 取得.
 */
public abstract class BaseListItem extends BaseListItemHolder {

	protected View rootView;
	protected TextView titleView;
	/** 列表管理者 (ListManager) */
	protected RequestManager manager;

	public BaseListItem(Context context, int viewType, int bottomType, BaseListAdapter adapter) {
		super(context, viewType, bottomType, adapter);
	}

	@Override
	public View getView() {
		// Refreshed from listManager each time the view is built, so it follows the adapter's
		// current manager.
		manager = listManager;
		return createView();
	}

	/** 以 rootView 为行: 找出标题与底栏 */
	public View createView() {
		// The subclass must set rootView before this runs; the parent's getView then builds the
		// row from it.
		itemView = rootView;
		View view = super.getView();
		titleView = title;
		return view;
	}

	public abstract void pause();

	public abstract void play();

	/** 停止播放并回到未播放的样子 */
	public abstract void reset();

	public abstract boolean isPlaying();

	public abstract int getCurrentPosition();

	/** 停止并释放播放器 */
	public void release() {
		// By default releasing is the same as resetting.
		reset();
	}

	/** 播放进度 (毫秒), 0 为还没播放 */
	public int getProgress() {
		// Defaults to the current playback position.
		return getCurrentPosition();
	}

	/** 接着播放 */
	public void resume() {
		play();
	}
}
