/*
 * Copies the latitude and longitude of a map LatLng into a new LatLonPoint for the search
 * services.
 */
package com.veldania.souyue.league.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图坐标与搜索坐标的转换.
 */
public final class LatLngConverter {

	private LatLngConverter() {
	}

	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}
}
