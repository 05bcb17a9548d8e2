/*
 * Formats a millisecond timestamp string as today's time, or as month, day and time for any other
 * day.
 */
package com.veldania.souyue.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的显示.
 */
public final class DateFormatUtils {

	private DateFormatUtils() {
	}

	/** 毫秒数的文字 (如 "今天 08:30"); 今天以前的为 "3月5日 08:30" */
	public static String formatTime(String millis) {
		Date date = new Date(Long.parseLong(millis));
		String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
		String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
		String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		// Days are compared as yyyyMMdd strings in the default time zone. Any other day, past or
		// future, shows month and day without the year.
		return day.equals(today) ? "今天 " + time : new SimpleDateFormat("M月d日 ", Locale.CHINA).format(date) + time;
	}
}
