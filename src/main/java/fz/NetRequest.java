package fz;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 首页列表请求 (UrlConfig.indexList): 返回按 GET 缓存, setForceRefresh(true) 时绕过缓存重新取.
 */
public class NetRequest extends BaseRequest {

	public NetRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		// true caches GET answers, and forceRefresh bypasses that per request.
		setMethod(GET, true);
	}

	@Override
	public String getUrl() {
		return UrlConfig.indexList;
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public void setParams(String srpId, String keyword, String token, String userId, String lastId, String pageSize,
			String appVersion) {
		addParam("srpId", srpId);
		addParam("keyword", keyword);
		addParam("token", token);
		addParam("userId", userId);
		addParam("lastId", lastId);
		// The server's names are psize for the page size and vc for the app version.
		addParam("psize", pageSize);
		addParam("vc", appVersion);
	}
}
