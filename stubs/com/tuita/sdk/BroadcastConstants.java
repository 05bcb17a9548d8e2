// Stand-in for the tuita IM SDK (an IM service stand-in): the change broadcasts the SDK sends to the app.
package com.tuita.sdk;

/**
 * 数据变化广播 (tuita SDK 替身).
 */
public final class BroadcastConstants {

	/** 收到新消息 */
	public static final String ACTION_MESSAGE_RECEIVED = "com.tuita.sdk.action.MESSAGE_RECEIVED";
	/** 服务号变化 */
	public static final String ACTION_SERVICE_CHANGED = "com.tuita.sdk.action.SERVICE_CHANGED";
	/** 服务分类变化 */
	public static final String ACTION_CATE_CHANGED = "com.tuita.sdk.action.CATE_CHANGED";
	/** 最近会话变化 */
	public static final String ACTION_RECENT_CHANGED = "com.tuita.sdk.action.RECENT_CHANGED";
	/** 消息变化 (删除, 撤回, 修改) */
	public static final String ACTION_MESSAGE_CHANGED = "com.tuita.sdk.action.MESSAGE_CHANGED";

	private BroadcastConstants() {
	}
}
