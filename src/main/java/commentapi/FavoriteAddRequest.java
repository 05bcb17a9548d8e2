/*
 * Builds a POST to UrlConfig.favoriteAdd, filled by one of two setParams overloads: the first
 * sends description, date and source, the second sends dataType and operflag instead.
 */
package commentapi;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 收藏一篇资讯或帖子; 返回其 newsId.
 */
public class FavoriteAddRequest extends BaseRequest {

	public FavoriteAddRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.favoriteAdd;
	}

	public void setParams(String token, String url, String title, String image, String description, Long date,
			String source, String keyword, String srpId) {
		addParam("token", token);
		addParam("url", url);
		addParam("title", title);
		addParam("image", image);
		addParam("description", description);
		// The boxed Long goes through String.valueOf(Object), so a null date is sent as the text
		// "null" rather than throwing.
		addParam("date", String.valueOf(date));
		addParam("source", source);
		addParam("keyword", keyword);
		addParam("srpId", srpId);
	}

	public void setParams(String dataType, String url, String token, int operflag, String srpId, String keyword,
			String title, String image) {
		addParam("dataType", dataType);
		addParam("url", url);
		addParam("token", token);
		// operflag goes as decimal text, for example 0 as "0".
		addParam("operflag", String.valueOf(operflag));
		addParam("srpId", srpId);
		addParam("keyword", keyword);
		addParam("title", title);
		addParam("image", image);
	}
}
