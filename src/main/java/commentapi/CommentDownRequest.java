/*
 * Builds a POST to host plus down/news.groovy; setParams adds eleven form fields that describe the
 * item and carry the user token.
 */
package commentapi;

import http.BaseRequest;
import http.HttpListener;

/**
 * 踩一篇资讯或帖子.
 */
public class CommentDownRequest extends BaseRequest {

	public CommentDownRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return host + "down/news.groovy";
	}

	public void setParams(String keyword, String srpId, String url, String token, int operflag, int type,
			String title, String image, String description, String date, String source) {
		addParam("keyword", keyword);
		addParam("srpId", srpId);
		addParam("url", url);
		addParam("token", token);
		// Ints are sent as decimal text, so an operflag of 1 goes as "1"; type is converted the
		// same way.
		addParam("operflag", String.valueOf(operflag));
		addParam("type", String.valueOf(type));
		addParam("title", title);
		addParam("image", image);
		addParam("description", description);
		addParam("date", date);
		addParam("source", source);
	}
}
