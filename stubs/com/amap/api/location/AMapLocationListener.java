// Stand-in for the AMap location SDK's listener; the real SDK is not part of this build.
package com.amap.api.location;

/**
 * 定位结果的回调 (高德定位 SDK 替身).
 */
public interface AMapLocationListener {

	void onLocationChanged(AMapLocation location);
}
