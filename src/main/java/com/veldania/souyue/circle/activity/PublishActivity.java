package com.veldania.souyue.circle.activity;

/**
 * 发帖 (本构建中还没有发帖页): 新帖广播的 action.
 */
public final class PublishActivity {

	/** 发了新帖 (或评论) 的广播, 带 ACTION_KEY_RESPONSEITEM */
	public static final String ACTION_NEW_POST = "com.veldania.souyue.circle.NEW_POST";

	/**
	 * Holds only the broadcast action, so it is never instantiated.
	 */
	private PublishActivity() {
	}
}
