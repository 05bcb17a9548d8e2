package go;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 关注 (16003) 或取消关注 (16002) 搏击选手.
 */
public class PlayerFollowRequest extends BaseRequest {

	public PlayerFollowRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "wrestle/player/follow.groovy";
	}

	/** @param type 1 关注, 2 取消关注 */
	public void setFollowParams(String playerId, int type) {
		addParam("playerId", playerId);
		addParam("type", String.valueOf(type));
		addParam("token", UserManager.getInstance().getToken());
	}
}
