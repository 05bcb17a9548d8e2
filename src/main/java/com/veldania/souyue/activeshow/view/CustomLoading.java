/*
 * Centered loading spinner on an opaque white background.
 */
package com.veldania.souyue.activeshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 居中的加载中转圈.
 */
public class CustomLoading extends LinearLayout {

	public CustomLoading(Context context) {
		// Code-created and inflated instances go through the same setup.
		this(context, null);
	}

	public CustomLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// Opaque white, so content underneath is hidden while loading.
		setBackgroundColor(0xFFFFFFFF);
		addView(new ProgressBar(context));
	}
}
