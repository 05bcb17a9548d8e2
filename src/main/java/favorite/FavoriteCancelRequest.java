package favorite;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 取消收藏 (POST), 以地址 url 认资讯.
 */
public class FavoriteCancelRequest extends BaseRequest {

	public FavoriteCancelRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.cancelCollect;
	}

	/**
	 * @param dataType 收藏的类型 (1 资讯)
	 * @param appType 来源端 (3 为列表)
	 */
	public void setParams(String token, String url, int dataType, int appType) {
		addParam("token", token);
		addParam("url", url);
		addParam("dataType", String.valueOf(dataType));
		addParam("appType", String.valueOf(appType));
	}
}
