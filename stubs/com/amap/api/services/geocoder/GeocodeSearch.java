// Stand-in for the AMap search SDK's geocoder; there is no geocoding service here: a reverse geocode answers the address that the setting amap.address gives (none without it).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 地理编码 (高德搜索 SDK 替身). 本机没有地理编码服务: 逆地理编码在主线程以 0 回答, 地址为系统属性
 * amap.address 的值; 没有该设置时地址为空.
 */
public class GeocodeSearch {

	/** 编码结果的回调 */
	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	/** 设置回调 */
	public void a(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** 异步逆地理编码 */
	public void a(RegeocodeQuery query) {
		// Ignores the query's point, which the real SDK looks up.
		final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(System.getProperty("amap.address")));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, 0);
				}
			}
		});
	}
}
