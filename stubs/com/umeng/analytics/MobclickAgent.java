// Stand-in for the umeng analytics SDK: events are not reported anywhere.
package com.umeng.analytics;

import android.content.Context;

/**
 * 友盟统计 (替身): records nothing.
 */
public final class MobclickAgent {

	private MobclickAgent() {
	}

	/**
	 * Drops the event, which the real umeng agent would record.
	 */
	public static void onEvent(Context context, String eventId) {
	}

	/** onEvent under its obfuscated name */
	public static void a(Context context, String eventId) {
		onEvent(context, eventId);
	}
}
