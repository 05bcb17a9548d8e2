// Stand-in for the Tencent AV SDK's multi-person room (com.tencent.av.sdk); there is no AV server here.
package com.tencent.av.sdk;

/**
 * 多人音视频房间 (腾讯音视频 SDK 替身). 没有真实的网络, 质量参数为空; 切换角色立即成功.
 */
public class AVRoomMulti {

	/** 形如 "loss_rate_send:0,loss_rate_recv:0" 的质量参数; 替身没有传输, 为空 */
	public String getQualityParam() {
		return "";
	}

	public void changeAVControlRole(String role, ChangeAVControlRoleCompleteCallback callback) {
		callback.OnComplete(0);
	}

	/** 切换角色的结果回调 */
	public interface ChangeAVControlRoleCompleteCallback {
		void OnComplete(int result);
	}
}
