// Stand-in for the AMap 2D map SDK's map view; there is no map here: an empty view that holds the stand-in map.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 地图视图 (高德地图 SDK 替身): 不画地图, 只显示应用为标记画出的信息窗.
 */
public class MapView extends FrameLayout {

	private AMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** onCreate */
	public void a(Bundle savedInstanceState) {
	}

	/** 地图 */
	public AMap a() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	/** onResume */
	public void b() {
	}

	/** onPause */
	public void c() {
	}

	/** onDestroy: 关闭定位层 */
	public void d() {
		if (map != null) {
			map.destroy();
		}
	}

	/** onSaveInstanceState */
	public void b(Bundle outState) {
	}
}
