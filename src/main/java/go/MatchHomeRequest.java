package go;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 搏击赛事的资料 (16004); 返回 body 为 WrestleMatchHomeInfoBean.
 */
public class MatchHomeRequest extends BaseRequest {

	public MatchHomeRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(GET, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "wrestle/competition/info.groovy";
	}

	public void setCompetitionId(String competitionId) {
		addParam("competitionId", competitionId);
		addParam("token", UserManager.getInstance().getToken());
	}
}
