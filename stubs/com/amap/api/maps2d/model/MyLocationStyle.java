// Stand-in for the AMap 2D map SDK's my-location style; the real SDK is not part of this build.
package com.amap.api.maps2d.model;

/**
 * 定位点的样式 (高德地图 SDK 替身).
 */
public final class MyLocationStyle {

	/** 图标 */
	public MyLocationStyle a(BitmapDescriptor icon) {
		return this;
	}

	/** 边框宽度 */
	public MyLocationStyle a(float width) {
		return this;
	}
}
