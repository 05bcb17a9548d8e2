/*
 * Sends a ShareContent2 to WeChat as a webpage message with URL, title and description; timeline
 * selects the Moments scene instead of a one-to-one chat. The single instance keeps one IWXAPI,
 * created and registered with the app id on the first share.
 */
package com.veldania.souyue.share;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.souyue.MainApplication;

import config.AppConfig;
import share.ShareContent2;

/**
 * 分享网页给微信好友或朋友圈 (经微信 SDK); 微信的回应由 wxapi.WXEntryActivity 提示.
 */
public final class WeChatFriendShareHelper {

	private static WeChatFriendShareHelper instance;

	private IWXAPI api;

	private WeChatFriendShareHelper() {
	}

	public static synchronized WeChatFriendShareHelper getInstance() {
		if (instance == null) {
			instance = new WeChatFriendShareHelper();
		}
		return instance;
	}

	/**
	 * @param timeline true 分享到朋友圈, false 分享给微信好友
	 */
	public void share(ShareContent2 content, boolean timeline) {
		if (api == null) {
			// Created lazily with the application instance and registered once, before the first
			// request is sent.
			api = WXAPIFactory.createWXAPI(MainApplication.getInstance(), AppConfig.weChatAppId);
			api.registerApp(AppConfig.weChatAppId);
		}
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = content.getUrl();
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = content.getTitle();
		message.description = content.getContent();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Tags each request with its send time in milliseconds; WeChat returns this transaction
		// with its response.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
