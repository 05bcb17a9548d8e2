// Stand-in for the Tencent IM SDK (com.tencent, IMSDK): conversation kinds.
package com.tencent;

/**
 * 会话类型 (腾讯云通信 SDK 替身).
 */
public enum TIMConversationType {
	C2C, Group
}
