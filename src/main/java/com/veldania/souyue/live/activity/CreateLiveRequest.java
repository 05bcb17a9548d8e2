/*
 * Constants only: the intent keys and the live-type value used when a live is created from a
 * forecast.
 */
package com.veldania.souyue.live.activity;

/**
 * 创建预告直播时的参数名与直播类型.
 */
public final class CreateLiveRequest {

	/** 直播类型的参数名 */
	public static final String LIVE_TYPE_KEY = "createLiveType";
	/** 由预告开始的直播 */
	public static final int LIVE_REWEN = 1;
	/** 预告页上显示的标题 */
	public static final String LIVE_SHOWTITLE_KEY = "showTitle";

	private CreateLiveRequest() {
	}
}
