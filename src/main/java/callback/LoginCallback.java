package callback;

/**
 * 发布直播页的直播 IM 登录结果: 登录成功后重新创建直播 (ImLoginHelper 回调).
 */
public interface LoginCallback {

	/**
	 * Called once the live IM login succeeds; the live is then recreated.
	 */
	void loginSucc();
}
