/*
 * An ImageView subclass that adds only a Context-only constructor.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.widget.ImageView;

/**
 * 一颗飘着的心.
 */
public class HeartView extends ImageView {

	public HeartView(Context context) {
		super(context);
	}
}
