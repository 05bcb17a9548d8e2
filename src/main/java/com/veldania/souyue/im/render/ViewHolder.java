/*
 * Generic findViewById whose cast is unchecked, so a wrong view type fails only where the caller
 * uses the result.
 */
package com.veldania.souyue.im.render;

import android.view.View;

/**
 * findViewById with the cast inferred.
 */
public final class ViewHolder {

	private ViewHolder() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View view, int id) {
		return (T) view.findViewById(id);
	}
}
