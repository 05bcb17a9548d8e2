package go;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 关注 (16003) 或取消关注 (16002) 搏击赛事.
 */
public class MatchFollowRequest extends BaseRequest {

	public MatchFollowRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "wrestle/competition/follow.groovy";
	}

	/** @param type 1 关注, 2 取消关注 */
	public void setFollowParams(String competitionId, int type) {
		addParam("competitionId", competitionId);
		addParam("type", String.valueOf(type));
		addParam("token", UserManager.getInstance().getToken());
	}
}
