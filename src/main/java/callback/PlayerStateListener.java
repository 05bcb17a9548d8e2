package callback;

/**
 * 直播 IM 登录的结果 (ImLoginHelper 回调).
 */
public interface PlayerStateListener {

	/**
	 * Has the same signature as LoginCallback.loginSucc, so one class can implement both.
	 */
	void loginSucc();

	void loginFail();
}
