/*
 * A ProgressBar subclass that adds only a Context-only constructor, so it shows the platform's
 * default indeterminate spinner.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中的转圈.
 */
public class BallSpinLoadingView extends ProgressBar {

	public BallSpinLoadingView(Context context) {
		super(context);
	}
}
