// Stand-in for the image-holder options (f_2) of the Fresco/UIL image SDK: a placeholder and a hierarchy.
package com.facebook.drawee.view;

import android.content.Context;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

/**
 * How a ZSImageView shows a picture: its placeholder resource, or a hierarchy (scale type, fade).
 */
public class f_2 {

	/** The hierarchy, when not built from a placeholder. */
	public GenericDraweeHierarchyBuilder a;
	/** Placeholder drawable, 0 for none. */
	public int placeholder;

	/** Placeholder resId, shown at once. */
	public static f_2 a(Context context, int resId) {
		f_2 holder = new f_2();
		holder.placeholder = resId;
		return holder;
	}

	/** Placeholder resId, faded in (this stand-in does not fade). */
	public static f_2 b(Context context, int resId) {
		return a(context, resId);
	}
}
