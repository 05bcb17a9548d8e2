// Stand-in for the Fresco-derived image cache lookup (not served by Maven): it keeps no bitmaps.
package com.facebook.drawee.view;

import android.graphics.Bitmap;

/**
 * Bitmap memory cache of the drawee views; the stand-in has none, so callers fall back to the disk cache.
 */
public final class e_2 {

	private e_2() {
	}

	/** 已缓存的图片, 没有时为 null */
	public static Bitmap a(String url) {
		return null;
	}
}
