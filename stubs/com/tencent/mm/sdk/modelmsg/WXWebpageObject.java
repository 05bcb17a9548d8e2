// Stand-in for the WeChat SDK's web page object; the real SDK is not part of this build.
package com.tencent.mm.sdk.modelmsg;

/**
 * 网页消息内容 (微信 SDK 替身).
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
