// Stand-in for the AMap search SDK's reverse-geocode query; the real SDK is not part of this build.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * 逆地理编码的查询: 点、搜索半径 (米) 与坐标类型 (高德搜索 SDK 替身).
 */
public class RegeocodeQuery {

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
	}
}
