// Stand-in for the AMap search SDK's point; the real SDK is not part of this build.
package com.amap.api.services.core;

/**
 * 经纬度点 (高德搜索 SDK 替身).
 */
public class LatLonPoint {

	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
