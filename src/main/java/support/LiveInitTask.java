package support;

import android.app.Activity;

import com.veldania.souyue.live.LiveAccount;

import callback.PlayerStateListener;

/**
 * 直播首页的准备 (最小版本, 发布直播一方另有同名类): 页面在前台时, 为已登录的用户登录直播 IM 取签名.
 */
public class LiveInitTask implements PlayerStateListener {

	private final Activity activity;
	private boolean active = true;

	public LiveInitTask(Activity activity) {
		this.activity = activity;
	}

	/** 页面在前台时才取签名 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/** 取直播 IM 签名 (登录直播 IM) */
	public void getSign() {
		if (active && LiveAccount.isLogin() && !LiveAccount.isImLogin()) {
			new ImLoginHelper(activity, this).login(false);
		}
	}

	/** 发起直播前先取签名 */
	public void prepareLive() {
		getSign();
	}

	@Override
	public void loginSucc() {
	}

	@Override
	public void loginFail() {
	}
}
