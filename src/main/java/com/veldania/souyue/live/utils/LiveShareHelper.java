/*
 * Thin wrappers that each record one event with EventTracker for a live-page action. The named
 * helpers send fixed event names, while onEvent passes a caller-chosen name and parameters through
 * unchanged.
 */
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

	/** 发布直播后进入直播间之前 */
	public static void prepare(Context context) {
		EventTracker.record(context, "live_publish_enter");
	}

	/** 点击预约 */
	public static void onAppointmentClick(Context context) {
		EventTracker.record(context, "live_appointment_click");
	}

	/** 点击 "我想直播" */
	public static void onPublishLive(Context context) {
		EventTracker.record(context, "live_publish_click");
	}

	/** 打开预告列表 */
	public static void onForecastListClick(Context context) {
		EventTracker.record(context, "live_forecast_list_click");
	}

	/** 点击列表中的一项 */
	public static void onLiveItemClick(Context context) {
		EventTracker.record(context, "live_item_click");
	}

	/** 一个统计事件及其参数 */
	public static void onEvent(Context context, String event, Map<String, String> params) {
		EventTracker.record(context, event, params);
	}
}
