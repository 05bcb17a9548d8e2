// Stand-in for the Tencent IM SDK (com.tencent, IMSDK): the user's own profile.
package com.tencent;

/**
 * 资料关系链管理 (腾讯云通信 SDK 替身): 改的是当前登录用户的资料.
 */
public class TIMFriendshipManager {

	private static final TIMFriendshipManager instance = new TIMFriendshipManager();

	public static TIMFriendshipManager getInstance() {
		return instance;
	}

	public void setNickName(String nickName) {
		TIMUserProfile self = TIMManager.getInstance().self;
		if (self != null) {
			self.nickName = nickName == null ? "" : nickName;
		}
	}

	public void setFaceUrl(String faceUrl) {
		TIMUserProfile self = TIMManager.getInstance().self;
		if (self != null) {
			self.faceUrl = faceUrl == null ? "" : faceUrl;
		}
	}
}
