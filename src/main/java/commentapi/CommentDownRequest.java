package commentapi;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 踩一篇资讯/帖子 (POST): 以地址 url 认资讯, 同一 token 只算一次.
 */
public class CommentDownRequest extends BaseRequest {

	public CommentDownRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "down/news.groovy";
	}

	/**
	 * @param appType 来源端 (3 为列表)
	 * @param type 1 踩正文
	 */
	public void setParams(String keyword, String srpId, String url, String token, int appType, int type,
			String title, String image, String description, String date, String source) {
		addParam("keyword", keyword);
		addParam("srpId", srpId);
		addParam("url", url);
		addParam("token", token);
		addParam("appType", String.valueOf(appType));
		addParam("type", String.valueOf(type));
		addParam("title", title);
		addParam("image", image);
		addParam("description", description);
		addParam("date", date);
		addParam("source", source);
	}
}
