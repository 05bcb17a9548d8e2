package com.veldania.souyue.module;

import com.veldania.souyue.net.HttpResponse;

/** 我的评论列表 */
public class CircleBlogReplyList {

	/** 由接口返回构造; 调用方不读其中字段 */
	public CircleBlogReplyList(HttpResponse response) {
	}
}
