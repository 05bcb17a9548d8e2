package com.veldania.souyue.im.services;

import com.veldania.souyue.utils.LogUtil;

/**
 * IM 服务 (最小版本, 只有个人中心用到的 updateMyInfo; IM 部分提供完整的实现). 本机没有 IM 服务器,
 * 通知只记入日志.
 */
public final class ChatService {

	private static final ChatService instance = new ChatService();

	private ChatService() {
	}

	public static ChatService getInstance() {
		return instance;
	}

	/** 通知 IM 服务器刷新我的信息 (type 4: 头像, value 为新的头像地址) */
	public void updateMyInfo(int type, long id, String value) {
		LogUtil.d("ChatService", "updateMyInfo " + type + " " + id + " " + value);
	}
}
