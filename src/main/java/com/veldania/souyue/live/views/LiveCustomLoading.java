/*
 * Frame filled with the given colour resource, with a default ProgressBar centred in it; the
 * colour is read once at construction.
 */
package com.veldania.souyue.live.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 处理中的转圈, 底色为 colorRes.
 */
public class LiveCustomLoading extends FrameLayout {

	public LiveCustomLoading(Context context, int colorRes) {
		super(context);
		setBackgroundColor(context.getResources().getColor(colorRes));
		addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}
}
