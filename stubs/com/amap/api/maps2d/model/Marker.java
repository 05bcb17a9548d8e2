// Stand-in for the AMap 2D map SDK's marker; the real SDK is not part of this build.
package com.amap.api.maps2d.model;

/**
 * 地图上的标记 (高德地图 SDK 替身). 显示信息窗时请地图用应用的 InfoWindowAdapter 画出.
 */
public final class Marker {

	/** 地图对标记的操作 */
	public interface Owner {
		void remove(Marker marker);

		void showInfoWindow(Marker marker);
	}

	private final MarkerOptions options;
	private final Owner owner;

	public Marker(MarkerOptions options, Owner owner) {
		this.options = options;
		this.owner = owner;
	}

	/** 从地图上移除 */
	public void b() {
		owner.remove(this);
	}

	/** 标题 */
	public String e() {
		return options.title;
	}

	/** 说明 */
	public String f() {
		return options.snippet;
	}

	/** 显示信息窗 */
	public void g() {
		owner.showInfoWindow(this);
	}
}
