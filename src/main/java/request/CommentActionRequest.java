/*
 * Records an action on a comment with a POST.
 */
package request;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 对一条评论的操作 (赞), 记到服务器.
 */
public class CommentActionRequest extends BaseRequest {

	public CommentActionRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "interest/comment.action.groovy";
	}

	public void setParams(String srpId, String circleName, String commentId, String opSource) {
		addParam("srp_id", srpId);
		addParam("interest_name", circleName);
		addParam("comment_id", commentId);
		addParam("op_source", opSource);
		// The token is read from UserManager when the parameters are set.
		addParam("token", UserManager.getInstance().getToken());
	}
}
