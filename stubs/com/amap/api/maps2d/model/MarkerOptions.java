// Stand-in for the AMap 2D map SDK's marker options; the real SDK is not part of this build.
package com.amap.api.maps2d.model;

/**
 * 标记的位置、标题、说明与图标 (高德地图 SDK 替身).
 */
public final class MarkerOptions {

	LatLng position;
	String title;
	String snippet;

	/** 位置 */
	public MarkerOptions a(LatLng position) {
		this.position = position;
		return this;
	}

	/** 标题 */
	public MarkerOptions a(String title) {
		this.title = title;
		return this;
	}

	/** 说明 */
	public MarkerOptions b(String snippet) {
		this.snippet = snippet;
		return this;
	}

	/** 图标 */
	public MarkerOptions a(BitmapDescriptor icon) {
		return this;
	}
}
