// Stand-in for the AMap location SDK's client; there is no positioning here: it reports the location that the setting amap.location ("lat,lng") gives, and nothing without it.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位客户端 (高德定位 SDK 替身). 本机不能定位: startLocation 后在主线程报告系统属性
 * amap.location ("纬度,经度") 给出的位置; 没有该设置时不报告.
 */
public class AMapLocationClient {

	private AMapLocationListener listener;
	private boolean started;

	public AMapLocationClient(Context context) {
	}

	/**
	 * The option is ignored here; the AMap SDK applies it to how it locates.
	 */
	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		String setting = System.getProperty("amap.location");
		if (setting == null || !setting.contains(",")) {
			return;
		}
		final AMapLocation fix = new AMapLocation(Double.parseDouble(setting.split(",")[0].trim()),
				Double.parseDouble(setting.split(",")[1].trim()));
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (started && listener != null) {
					listener.onLocationChanged(fix);
				}
			}
		});
	}

	public void stopLocation() {
		started = false;
	}

	public void onDestroy() {
		started = false;
		listener = null;
	}
}
