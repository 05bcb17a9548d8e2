/*
 * A plain View laid over the playback picture that keeps the LivePlayPresenter passed to
 * setPresenter.
 */
package com.veldania.souyue.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import support.LivePlayPresenter;

/**
 * 盖在播放画面上的手势层, 手势交给播放器的 presenter.
 */
public class SwipProcessView extends View {

	private LivePlayPresenter presenter;

	public SwipProcessView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPresenter(LivePlayPresenter presenter) {
		this.presenter = presenter;
	}
}
