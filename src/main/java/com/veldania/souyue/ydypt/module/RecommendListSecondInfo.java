package com.veldania.souyue.ydypt.module;

import com.google.gson.Gson;

/**
 * 推荐好友的二维码信息: 二维码图片地址、标题与说明.
 */
public class RecommendListSecondInfo {

	/** 二维码图片地址 */
	public String ercode;
	private String title;
	private String desc;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	/** JSON 文本, 可由 Gson 读回 */
	@Override
	public String toString() {
		// Gson omits null fields by default, so an absent title or desc does not appear in the
		// text at all.
		return new Gson().toJson(this);
	}
}
