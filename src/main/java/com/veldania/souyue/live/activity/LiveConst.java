package com.veldania.souyue.live.activity;

/**
 * 创建直播时传给创建页的参数名.
 */
public final class LiveConst {

	/** 直播标题 (创建页读 "title") */
	public static final String LIVE_TITLE = "title";
	/** 从哪里进入创建页 */
	public static final String LIVE_FROM = "liveFrom";
	/** 从 "+" 入口 (预告页的开始直播) 进入 */
	public static final int LIVE_FROM_PLUS = 1;
	/** 是否视频直播 */
	public static final String LIVE_TYPE = "liveType";
	/** 主持人身份 */
	public static final String HALF_HOST = "halfHost";

	/**
	 * Holds keys and values only; not meant to be created.
	 */
	private LiveConst() {
	}
}
