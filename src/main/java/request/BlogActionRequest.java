/*
 * Records an action on a blog post with a POST.
 */
package request;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 对一篇帖子的操作 (推荐给圈友), 记到服务器.
 */
public class BlogActionRequest extends BaseRequest {

	public BlogActionRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "interest/blog.action.groovy";
	}

	public void setParams(String blogId, String circleName, String opSource) {
		addParam("blog_id", blogId);
		addParam("interest_name", circleName);
		addParam("op_source", opSource);
		// The token is read from UserManager when the parameters are set, not when the request is
		// sent.
		addParam("token", UserManager.getInstance().getToken());
	}
}
