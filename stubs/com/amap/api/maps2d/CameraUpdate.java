// Stand-in for the AMap 2D map SDK's camera update; the real SDK is not part of this build.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

/**
 * 镜头的移动 (高德地图 SDK 替身).
 */
public final class CameraUpdate {

	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
