package support;

import android.app.Activity;

import com.veldania.souyue.live.LiveAccount;

import callback.PlayerStateListener;

/**
 * 直播 IM 的准备: 发布直播页打开时 start() 先登录 (ImLoginHelper 同时记下自己的 id、昵称和头像),
 * 创建直播时主播信息就已齐备; 直播首页在前台时 getSign() 为已登录的用户登录直播 IM 取签名.
 * 登录失败时进直播间会再登录一次.
 */
public class LiveInitTask implements PlayerStateListener {

	private final Activity activity;
	/**
	 * Starts true, so getSign works before the first setActive call.
	 */
	private boolean active = true;

	public LiveInitTask(Activity activity) {
		this.activity = activity;
	}

	public void start() {
		// Unlike getSign, this does not require LiveAccount.isLogin.
		if (!LiveAccount.isImLogin()) {
			new ImLoginHelper(activity, this).login(false);
		}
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

	/**
	 * Both results are ignored; a failed login is retried on entering the room.
	 */
	@Override
	public void loginSucc() {
	}

	@Override
	public void loginFail() {
	}
}
