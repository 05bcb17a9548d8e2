package callback;

/**
 * 拉流播放器 (LivePlayer) 的回调: 播放结束或失败时关闭界面.
 */
public interface PlayerEventListener {

	/**
	 * Implementations close the screen that hosts the player.
	 */
	void finishActivity();
}
