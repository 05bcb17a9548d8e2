// Stand-in for the AMap 2D map SDK's location source; the real SDK is not part of this build.
package com.amap.api.maps2d;

import android.location.Location;

/**
 * 地图的定位源 (高德地图 SDK 替身): 地图打开定位层时 activate, 关闭时 deactivate.
 */
public interface LocationSource {

	/** 定位源把位置交给地图 */
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
