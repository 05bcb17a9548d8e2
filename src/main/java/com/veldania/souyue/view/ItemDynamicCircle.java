/*
 * One cell of a grid that shows an item's name, plus a way to build a copy carrying the same name
 * text. The item_name child comes from the inflated layout, so bind and copyFrom need the view to
 * be inflated from a layout that contains it.
 */
package com.veldania.souyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.AGridDynamic;

/**
 * 订阅宫格的一格: 名称, 以及拖动时显示的删除角标 (R.id.item_del).
 */
public class ItemDynamicCircle extends FrameLayout {

	public ItemDynamicCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 显示 item 的名称 */
	public void bind(AGridDynamic item) {
		((TextView) findViewById(R.id.item_name)).setText(item.getName());
	}

	/** 同样内容的一个新格子, 拖动时跟随手指 */
	public ItemDynamicCircle cloneView() {
		// Inflated with no parent, so no parent layout params apply until the copy is added
		// somewhere. Only the name text is copied.
		ItemDynamicCircle copy = (ItemDynamicCircle) LayoutInflater.from(getContext())
				.inflate(R.layout.item_dynamic_circle, null);
		copy.copyFrom(this);
		return copy;
	}

	/** 取 other 的内容 */
	public void copyFrom(ItemDynamicCircle other) {
		((TextView) findViewById(R.id.item_name)).setText(((TextView) other.findViewById(R.id.item_name)).getText());
	}
}
