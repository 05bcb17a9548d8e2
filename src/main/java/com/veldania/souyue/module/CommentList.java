package com.veldania.souyue.module;

import com.veldania.souyue.net.HttpResponse;

/** 评论列表的一页 */
public class CommentList {

	/** 由接口返回构造; 调用方不读其中字段 */
	public CommentList(HttpResponse response) {
	}
}
