// Stand-in for the AMap location SDK's fix; the real SDK is not part of this build.
package com.amap.api.location;

/**
 * 一次定位结果 (高德定位 SDK 替身).
 */
public class AMapLocation {

	private final double latitude;
	private final double longitude;

	public AMapLocation(double latitude, double longitude) {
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
