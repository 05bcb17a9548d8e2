// Stand-in for the AMap 2D map SDK's camera update factory; the real SDK is not part of this build.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

/**
 * 镜头移动的工厂 (高德地图 SDK 替身).
 */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/** 移到给定镜头 */
	public static CameraUpdate a(CameraPosition position) {
		return new CameraUpdate(position);
	}
}
