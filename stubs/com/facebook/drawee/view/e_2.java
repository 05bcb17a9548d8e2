// Stand-in for the bitmap cache lookup (e_2) of the Fresco/UIL image SDK, which no registry here serves.
package com.facebook.drawee.view;

import android.graphics.Bitmap;

/**
 * 内存中的图片缓存 (替身): 这个替身不缓存, 总是 null (调用者再去 UIL 的磁盘缓存找).
 */
public final class e_2 {

	private e_2() {
	}

	/** url 的图片, 未缓存时为 null */
	public static Bitmap a(String url) {
		return null;
	}
}
