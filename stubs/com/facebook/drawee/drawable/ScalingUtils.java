// Stand-in for Fresco's ScalingUtils (not served by Maven): the scale types.
package com.facebook.drawee.drawable;

/**
 * Scale types of a picture.
 */
public final class ScalingUtils {

	private ScalingUtils() {
	}

	public enum ScaleType {
		/**
		 * Only FIT_XY here; Fresco defines more scale types, such as CENTER_CROP.
		 */
		FIT_XY
	}
}
