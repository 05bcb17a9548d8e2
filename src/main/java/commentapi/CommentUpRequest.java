/*
 * Builds a POST to UrlConfig.up; setParams adds thirteen form fields that describe the liked item,
 * its comment and blog ids, and the user token.
 */
package commentapi;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 顶 (赞) 一篇资讯或帖子.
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

	public void setParams(String keyword, String srpId, String url, String token, int operflag, int type,
			long commentId, String title, String image, String description, String date, String source,
			long blogId) {
		addParam("keyword", keyword);
		addParam("srpId", srpId);
		addParam("url", url);
		addParam("token", token);
		addParam("operflag", String.valueOf(operflag));
		addParam("type", String.valueOf(type));
		// The long ids are sent as decimal text even when zero, so a commentId of 0 goes as "0";
		// the same holds for blogId.
		addParam("commentId", String.valueOf(commentId));
		addParam("title", title);
		addParam("image", image);
		addParam("description", description);
		addParam("date", date);
		addParam("source", source);
		addParam("blogId", String.valueOf(blogId));
	}
}
