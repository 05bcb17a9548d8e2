package commentapi;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 赞一篇资讯/帖子 (POST): 以地址 url 认资讯, 同一 token 只算一次.
 */
public class CommentUpRequest extends BaseRequest {

	public CommentUpRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.up;
	}

	/**
	 * @param appType 来源端 (3 为列表)
	 * @param type 1 赞正文
	 * @param commentId 赞的评论, 0 为正文
	 */
	public void setParams(String keyword, String srpId, String url, String token, int appType, int type,
			long commentId, String title, String description, String image, String date, String source,
			long blogId) {
		addParam("keyword", keyword);
		addParam("srpId", srpId);
		addParam("url", url);
		addParam("token", token);
		addParam("appType", String.valueOf(appType));
		addParam("type", String.valueOf(type));
		addParam("commentId", String.valueOf(commentId));
		addParam("title", title);
		addParam("description", description);
		addParam("image", image);
		addParam("date", date);
		addParam("source", source);
		addParam("blogId", String.valueOf(blogId));
	}
}
