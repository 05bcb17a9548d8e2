package support;

import android.app.Activity;

import com.veldania.souyue.live.LiveAccount;

import callback.PlayerStateListener;

/**
 * 发布直播页打开时的准备: 直播 IM 未登录时先登录 (ImLoginHelper 同时记下自己的 id、昵称和头像),
 * 创建直播时主播信息就已齐备. 登录失败时进直播间会再登录一次.
 */
public class LiveInitTask implements PlayerStateListener {

	private final Activity activity;

	public LiveInitTask(Activity activity) {
		this.activity = activity;
	}

	public void start() {
		if (!LiveAccount.isImLogin()) {
			new ImLoginHelper(activity, this).login(false);
		}
	}

	@Override
	public void loginSucc() {
	}

	@Override
	public void loginFail() {
	}
}
