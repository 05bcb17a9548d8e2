// Stand-in for the Tencent IM SDK (com.tencent, IMSDK): the new-message listener.
package com.tencent;

import java.util.List;

/**
 * 新消息回调 (腾讯云通信 SDK 替身).
 */
public interface TIMMessageListener {

	boolean onNewMessages(List<TIMMessage> msgs);
}
