/*
 * A TextView label shown before a list title; it hides itself as GONE, taking no space, when the
 * text is null or empty.
 */
package com.veldania.souyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 列表标题前的小标签 (如 "热"、"荐"); 没有标签时不占位置.
 */
public class HotConfigView extends TextView {

	public HotConfigView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleIcon(String titleIcon) {
		setText(titleIcon);
		setVisibility(titleIcon == null || titleIcon.length() == 0 ? GONE : VISIBLE);
	}
}
