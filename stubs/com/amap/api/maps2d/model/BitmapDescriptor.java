// Stand-in for the AMap 2D map SDK's marker icon; the real SDK is not part of this build.
package com.amap.api.maps2d.model;

/**
 * 标记的图标 (高德地图 SDK 替身).
 */
public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
