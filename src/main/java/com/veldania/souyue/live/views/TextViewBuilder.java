/*
 * Fluent wrapper that configures one centred TextView and returns it from build; calls made after
 * build still change that same view.
 */
package com.veldania.souyue.live.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 逐项设置后 build 出一个居中的 TextView; 颜色写成不带 # 的十六进制 (如 "ffffff"), 字号和内边距是像素.
 */
public class TextViewBuilder {

	private final TextView textView;

	public TextViewBuilder(Context context) {
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
	}

	public TextViewBuilder setTextColor(String hex) {
		// Color.parseColor throws IllegalArgumentException for bad text; six digits (RGB) and
		// eight (ARGB) are both accepted, e.g. "80ffffff" is half-transparent white.
		textView.setTextColor(Color.parseColor("#" + hex));
		return this;
	}

	public TextViewBuilder setBackgroundColor(String hex) {
		textView.setBackgroundColor(Color.parseColor("#" + hex));
		return this;
	}

	public TextViewBuilder setTypeface(Typeface typeface) {
		textView.setTypeface(typeface);
		return this;
	}

	public TextViewBuilder setTextSize(int px) {
		// Pixel units, so the size does not follow the user's font scale.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
		return this;
	}

	public TextViewBuilder setPadding(int px) {
		textView.setPadding(px, px, px, px);
		return this;
	}

	public TextView build() {
		return textView;
	}
}
