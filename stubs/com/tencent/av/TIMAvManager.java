// Stand-in for the Tencent AV SDK's recording/streaming manager (com.tencent.av); nothing is recorded here.
package com.tencent.av;

import java.util.List;

/**
 * 录制 / 旁路推流管理 (腾讯音视频 SDK 替身).
 */
public class TIMAvManager {

	private static final TIMAvManager instance = new TIMAvManager();

	public static TIMAvManager getInstance() {
		return instance;
	}

	/** 录制参数 */
	public class RecordParam {
	}

	/** 旁路推流的结果: 播放地址和频道 id */
	public static class StreamRes {

		private List<LiveUrl> urls;
		private long chnlId;

		public List<LiveUrl> getUrls() {
			return urls;
		}

		public long getChnlId() {
			return chnlId;
		}
	}

	/** 一个播放地址 */
	public static class LiveUrl {

		private String url;

		public String getUrl() {
			return url;
		}
	}
}
