/*
 * Builds a full-size overlay in code. It has a translucent black fill, a centre-cropped image
 * layer, and a centred column holding a spinner above white text. One setLoadingState call
 * switches all three.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 盖在画面上的加载层: 背景图 (可为空)、转圈和一行说明.
 */
public class LiveBlurImageLoadingView extends FrameLayout {

	private final ImageView background;
	private final TextView text;

	public LiveBlurImageLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xcc000000);
		background = new ImageView(context);
		background.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Added first so it sits below the spinner column; at full size, any bitmap it shows
		// covers the dark fill.
		addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout center = new LinearLayout(context);
		center.setOrientation(LinearLayout.VERTICAL);
		center.setGravity(Gravity.CENTER_HORIZONTAL);
		center.addView(new ProgressBar(context));
		text = new TextView(context);
		text.setTextColor(Color.WHITE);
		center.addView(text);
		addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** visibility 显示或隐藏整层, image 为空时不显示背景图 */
	public void setLoadingState(int visibility, Bitmap image, String loadingText) {
		// A null bitmap clears any earlier image and lets the translucent fill show through.
		background.setImageBitmap(image);
		text.setText(loadingText);
		// Content is updated before visibility, so the layer never appears with a stale image or
		// stale text.
		setVisibility(visibility);
	}
}
