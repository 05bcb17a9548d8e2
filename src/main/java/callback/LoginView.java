package callback;

/**
 * 直播间的 IM 登录结果; 与 PlayerStateListener 是同一个回调.
 */
public interface LoginView extends PlayerStateListener {
}
