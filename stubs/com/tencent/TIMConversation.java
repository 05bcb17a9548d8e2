// Stand-in for the Tencent IM SDK (com.tencent, IMSDK): a conversation; there is no IM server here, so a group message comes straight back to the listeners.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话 (腾讯云通信 SDK 替身). sendMessage 记下发送者 (当前登录用户), 在主线程报告发送成功, 群消息随即作为新消息
 * 交给 TIMManager 的消息监听 (群里的每个成员, 包括发送者自己, 都会收到).
 */
public class TIMConversation {

	private static int nextMsgId = 1;

	private final TIMConversationType type;
	private final String peer;

	TIMConversation(TIMConversationType type, String peer) {
		this.type = type;
		this.peer = peer;
	}

	public String getPeer() {
		return peer;
	}

	public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
		final TIMManager manager = TIMManager.getInstance();
		if (manager.self == null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onError(6014, "not logged in");
				}
			});
			return;
		}
		msg.sender = manager.self;
		msg.msgId = String.valueOf(nextMsgId++);
		msg.conversation = this;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(msg);
				if (type == TIMConversationType.Group) {
					List<TIMMessage> msgs = new ArrayList<TIMMessage>();
					msgs.add(msg);
					for (TIMMessageListener listener : new ArrayList<TIMMessageListener>(manager.listeners)) {
						listener.onNewMessages(msgs);
					}
				}
			}
		});
	}
}
