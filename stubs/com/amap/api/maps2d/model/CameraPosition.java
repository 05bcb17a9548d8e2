// Stand-in for the AMap 2D map SDK's camera position; the real SDK is not part of this build.
package com.amap.api.maps2d.model;

/**
 * 镜头: 中心点与缩放级别 (高德地图 SDK 替身).
 */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** 镜头的构建者 */
	public static final class Builder {
		private LatLng target;
		private float zoom;

		/** 中心点 */
		public Builder a(LatLng target) {
			this.target = target;
			return this;
		}

		/** 缩放级别 */
		public Builder a(float zoom) {
			this.zoom = zoom;
			return this;
		}

		/** 倾角 */
		public Builder b(float tilt) {
			return this;
		}

		/** 方向 */
		public Builder c(float bearing) {
			return this;
		}

		public CameraPosition a() {
			return new CameraPosition(target, zoom);
		}
	}
}
