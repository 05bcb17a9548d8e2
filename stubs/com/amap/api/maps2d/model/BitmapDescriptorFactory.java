// Stand-in for the AMap 2D map SDK's icon factory; the real SDK is not part of this build.
package com.amap.api.maps2d.model;

/**
 * 图标工厂 (高德地图 SDK 替身).
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/** 给定色相的默认标记图标 */
	public static BitmapDescriptor a(float hue) {
		return new BitmapDescriptor();
	}
}
