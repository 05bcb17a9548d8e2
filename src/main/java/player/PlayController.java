package player;

/**
 * 视频播放控制: 首页离开时停下正在播放的视频 (首页本身不放视频, 停下时没有要做的).
 */
public class PlayController {

	/**
	 * Callers may invoke this at any time. It has no effect.
	 */
	public void stop() {
	}
}
