package favorite;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 取消收藏.
 */
public class FavoriteCancelRequest extends BaseRequest {

	public FavoriteCancelRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.cancelCollect;
	}

	public void setParams(String token, String url, int dataType, int operflag) {
		addParam("token", token);
		addParam("url", url);
		addParam("dataType", String.valueOf(dataType));
		addParam("operflag", String.valueOf(operflag));
	}
}
