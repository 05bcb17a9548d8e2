package go;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 搏击选手的资料 (16001); 返回 body 为 WrestlePlayerInfoBean.
 */
public class PlayerInfoRequest extends BaseRequest {

	public PlayerInfoRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(GET, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "wrestle/player/info.groovy";
	}

	public void setPlayerId(String playerId) {
		addParam("playerId", playerId);
		addParam("token", UserManager.getInstance().getToken());
	}
}
