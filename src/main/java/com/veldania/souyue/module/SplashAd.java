/*
 * One launch-screen ad with getters only: its id and url, an expiredStartTime/expiredEndTime pair
 * kept as strings, a long offset time, an exhibition time, and the isJump, jumpType and jumpUrl
 * settings that describe where a tap leads.
 */
package com.veldania.souyue.module;

/**
 * 启动图广告 (Gson 读自服务器的应答).
 */
public class SplashAd {

	private String id;
	private String url;
	private String expiredStartTime;
	private String expiredEndTime;
	private long offsetTime;
	private String exhibitionTime;
	private String isJump;
	private String jumpType;
	private String jumpUrl;
	private String topMenuStart;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getExpiredStartTime() {
		return expiredStartTime;
	}

	public String getExpiredEndTime() {
		return expiredEndTime;
	}

	public long getOffsetTime() {
		return offsetTime;
	}

	public String getExhibitionTime() {
		return exhibitionTime;
	}

	public String getIsJump() {
		return isJump;
	}

	public String getJumpType() {
		return jumpType;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public String getTopMenuStart() {
		return topMenuStart;
	}
}
