// Stand-in for the Tencent IM SDK (com.tencent, IMSDK): login and message listeners; there is no IM server here.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 通信管理 (腾讯云通信 SDK 替身): 登录记下当前用户, 会话的消息交给这里登记的监听.
 */
public class TIMManager {

	private static final TIMManager instance = new TIMManager();

	final List<TIMMessageListener> listeners = new ArrayList<TIMMessageListener>();
	TIMUserProfile self;

	public static TIMManager getInstance() {
		return instance;
	}

	/** 用签名登录; 签名为空时失败 */
	public void login(String identifier, String userSig, final TIMCallBack callback) {
		// Any non-empty signature logs in here, unlike the Tencent IM SDK, which has its server
		// check it.
		final boolean ok = identifier != null && userSig != null && userSig.length() > 0;
		if (ok) {
			self = new TIMUserProfile(identifier);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					callback.onSuccess();
				} else {
					callback.onError(70001, "invalid sig");
				}
			}
		});
	}

	public void logout() {
		self = null;
	}

	public String getLoginUser() {
		return self == null ? "" : self.getIdentifier();
	}

	public void addMessageListener(TIMMessageListener listener) {
		listeners.add(listener);
	}

	public void removeMessageListener(TIMMessageListener listener) {
		listeners.remove(listener);
	}

	public TIMConversation getConversation(TIMConversationType type, String peer) {
		return new TIMConversation(type, peer);
	}
}
