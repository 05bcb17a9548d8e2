package commentapi;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 收藏一篇资讯/帖子 (POST).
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

	/**
	 * @param dataType 收藏的类型 ("1" 资讯)
	 * @param appType 来源端 (3 为列表)
	 */
	public void setParams(String dataType, String url, String token, int appType, String srpId, String keyword,
			String title, String image) {
		addParam("dataType", dataType);
		addParam("url", url);
		addParam("token", token);
		addParam("appType", String.valueOf(appType));
		addParam("srpId", srpId);
		addParam("keyword", keyword);
		addParam("title", title);
		addParam("image", image);
	}
}
