// Stand-in for the WeChat SDK's media message; the real SDK is not part of this build.
package com.tencent.mm.sdk.modelmsg;

/**
 * 分享给微信的消息 (微信 SDK 替身): 标题、描述与内容对象.
 */
public class WXMediaMessage {

	/** 消息的内容对象, 如网页 */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
