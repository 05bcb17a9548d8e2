// Stand-in for the AMap 2D map SDK's map; there is no map here: it draws no tiles, loads at once, opens the app's location source and shows the info windows the app draws for its markers.
package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图 (高德地图 SDK 替身). 不画地图: 设置回调后即报告加载完成; 打开定位层时启用应用的定位源;
 * 标记显示信息窗时, 把应用的 InfoWindowAdapter 画出的视图放在地图视图中央.
 */
public final class AMap implements Marker.Owner {

	/** 镜头移动结束的回调 */
	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	/** 应用画出的信息窗 */
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	/** 地图加载完成的回调 */
	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	private final FrameLayout view;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private LocationSource locationSource;
	private InfoWindowAdapter infoWindowAdapter;
	private View infoWindow;

	AMap(FrameLayout view) {
		this.view = view;
	}

	/** 设置加载完成的回调; 替身地图随即加载完成 */
	public void a(final OnMapLoadedListener listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onMapLoaded();
			}
		});
	}

	/** 定位源 */
	public void a(LocationSource source) {
		locationSource = source;
	}

	/** 打开或关闭定位层 */
	public void a(boolean enabled) {
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(android.location.Location location) {
				}
			});
		} else {
			locationSource.deactivate();
		}
	}

	public void a(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void a(MyLocationStyle style) {
	}

	/** 地图旋转角度 */
	public void a(float rotate) {
	}

	public UiSettings b() {
		return new UiSettings();
	}

	/** 添加标记 */
	public Marker a(MarkerOptions options) {
		Marker marker = new Marker(options, this);
		markers.add(marker);
		return marker;
	}

	/** 移动镜头 */
	public void a(CameraUpdate update, long duration, CancelableCallback callback) {
		// The camera never moves and the callback finishes at once, whereas the AMap SDK first
		// animates over duration.
		if (callback != null) {
			callback.onFinish();
		}
	}

	@Override
	public void remove(Marker marker) {
		markers.remove(marker);
	}

	@Override
	public void showInfoWindow(Marker marker) {
		if (infoWindowAdapter == null) {
			return;
		}
		View window = infoWindowAdapter.getInfoWindow(marker);
		if (window == null) {
			window = infoWindowAdapter.getInfoContents(marker);
		}
		if (infoWindow != null) {
			view.removeView(infoWindow);
		}
		infoWindow = window;
		if (window != null) {
			view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	/** 停用定位源 (地图销毁时) */
	void destroy() {
		if (locationSource != null) {
			locationSource.deactivate();
		}
	}
}
