/*
 * Carries the share text and the QR-code details as two read-only fields, filled from the
 * response.
 */
package com.veldania.souyue.ydypt.module;

/**
 * 推荐好友接口的返回: 分享文案 msg 与二维码信息 secondInfo.
 */
public class RecommendListInfo {

	private String msg;
	private RecommendListSecondInfo secondInfo;

	public String getMsg() {
		return msg;
	}

	public RecommendListSecondInfo getSecondInfo() {
		return secondInfo;
	}
}
