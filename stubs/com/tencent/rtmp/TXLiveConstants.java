// Stand-in for Tencent LiteAV's event constants (com.tencent.rtmp).
package com.tencent.rtmp;

/**
 * 播放 / 推流事件码与参数键 (腾讯云直播 SDK 替身).
 */
public final class TXLiveConstants {

	public static final String EVT_DESCRIPTION = "EVT_MSG";
	/** 播放进度, 秒 */
	public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";

	public static final int PUSH_EVT_PUSH_BEGIN = 1002;
	public static final int PUSH_ERR_NET_DISCONNECT = -1307;

	public static final int PLAY_EVT_PLAY_BEGIN = 2004;
	public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
	public static final int PLAY_EVT_PLAY_END = 2006;
	public static final int PLAY_EVT_PLAY_LOADING = 2007;
	public static final int PLAY_ERR_NET_DISCONNECT = -2301;

	private TXLiveConstants() {
	}
}
