// Stand-in for the AMap 2D map SDK's UI settings; the real SDK is not part of this build, and the stand-in map draws no controls.
package com.amap.api.maps2d;

/**
 * 地图控件的开关 (高德地图 SDK 替身; 替身地图不画控件).
 */
public final class UiSettings {

	/** 定位按钮 */
	public void a(boolean enabled) {
	}

	/** 缩放按钮 */
	public void c(boolean enabled) {
	}

	/** 指南针 */
	public void d(boolean enabled) {
	}
}
