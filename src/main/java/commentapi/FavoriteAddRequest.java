package commentapi;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 收藏网页 (10001): 返回新闻 id newsId.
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
		addParam("date", String.valueOf(date));
		addParam("source", source);
		addParam("keyword", keyword);
		addParam("srpId", srpId);
	}
}
