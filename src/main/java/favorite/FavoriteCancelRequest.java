/*
 * Request whose URL is UrlConfig.cancelCollect. One of two setParams overloads fills the
 * parameters before sending.
 */
package favorite;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 取消收藏 (10010).
 */
public class FavoriteCancelRequest extends BaseRequest {

	public FavoriteCancelRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.cancelCollect;
	}

	/**
	 * @param dataType 收藏的类型, 0 为网页
	 * @param newsId 新闻 id, 0 时按地址取消
	 */
	public void setParams(String token, String url, int dataType, long newsId) {
		// Java picks this overload only when the last argument is a long, e.g. 5L; an int literal
		// selects the operflag version.
		addParam("token", token);
		addParam("url", url);
		addParam("dataType", String.valueOf(dataType));
		if (newsId != 0) {
			addParam("newsId", String.valueOf(newsId));
		}
	}

	/**
	 * @param dataType 收藏的类型
	 * @param operflag 操作来源
	 */
	public void setParams(String token, String url, int dataType, int operflag) {
		addParam("token", token);
		addParam("url", url);
		addParam("dataType", String.valueOf(dataType));
		// operflag is always sent by this overload.
		addParam("operflag", String.valueOf(operflag));
	}
}
