package com.veldania.souyue.live.utils;

import android.content.Context;

import stats.EventTracker;

/**
 * 直播预告页的统计.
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
}
