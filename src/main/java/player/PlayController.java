package player;

/**
 * 视频播放控制: 首页离开时停下正在播放的视频.
 */
public class PlayController {

	private boolean playing;

	public void stop() {
		playing = false;
	}
}
