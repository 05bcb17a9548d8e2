// Stand-in for the WeChat SDK's send-message request; the real SDK is not part of this build.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 发送消息到微信 (微信 SDK 替身).
 */
public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	/** 发送请求: 消息与发到的场景 */
	public static class Req extends BaseReq {

		/** 微信好友 */
		public static final int WXSceneSession = 0;
		/** 朋友圈 */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}
	}
}
