// Stand-in for the AMap 2D map SDK's coordinate; the real SDK is not part of this build.
package com.amap.api.maps2d.model;

/**
 * 经纬度 (高德地图 SDK 替身).
 */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
