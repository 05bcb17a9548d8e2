package com.veldania.souyue.live.utils;

import android.content.Context;

import java.util.Map;

import stats.EventTracker;

/**
 * 直播页面的统计.
 */
public final class LiveShareHelper {

	private LiveShareHelper() {
	}

	/** 点击预约 */
	public static void onAppointmentClick(Context context) {
		EventTracker.record(context, "live_appointment_click");
	}

	/** 打开预告列表 */
	public static void onForecastListClick(Context context) {
		EventTracker.record(context, "live_forecast_list_click");
	}

	/** 一个统计事件及其参数 */
	public static void onEvent(Context context, String event, Map<String, String> params) {
		EventTracker.record(context, event, params);
	}
}
