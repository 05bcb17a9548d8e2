/*
 * LinearLayoutManager subclass that adds nothing; the caller still chooses orientation and reverse
 * layout through the constructor.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 观众头像横排列表的布局.
 */
public class HorizontalLayoutManager extends LinearLayoutManager {

	public HorizontalLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}
}
