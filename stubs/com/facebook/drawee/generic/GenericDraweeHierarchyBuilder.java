// Stand-in for Fresco's GenericDraweeHierarchyBuilder (not served by Maven): keeps the settings it is given.
package com.facebook.drawee.generic;

import android.content.res.Resources;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Builds how a picture is shown: fade duration and scale type.
 */
public class GenericDraweeHierarchyBuilder {

	private int fadeDuration;
	private ScalingUtils.ScaleType scaleType;

	public GenericDraweeHierarchyBuilder(Resources resources) {
	}

	/** Fade-in duration, ms. */
	public GenericDraweeHierarchyBuilder a(int duration) {
		fadeDuration = duration;
		return this;
	}

	public GenericDraweeHierarchyBuilder a(ScalingUtils.ScaleType type) {
		scaleType = type;
		return this;
	}

	/** The built hierarchy: in this stand-in, the builder with its settings. */
	public GenericDraweeHierarchyBuilder s() {
		return this;
	}
}
