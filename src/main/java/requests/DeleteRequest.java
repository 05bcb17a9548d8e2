/*
 * Deletes one of the user's short videos with a POST. The parsed result is the response's content
 * text instead of a JSON body.
 */
package requests;

import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * 删除自己的一条短视频 (POST); 结果为 body 的文字, "1" 为已删除.
 */
public class DeleteRequest extends BaseRequest {

	public DeleteRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "wrestle/dynamic/delete.groovy";
	}

	@Override
	public Object parseResponse(HttpRequest request, String text) throws Exception {
		// The listener gets getContent() as returned, and the caller compares it with "1".
		return new HttpResponse(text).getContent();
	}

	/** 发出请求 16006 */
	public static void send(HttpListener listener, String contentId) {
		DeleteRequest request = new DeleteRequest(16006, listener);
		// The token comes from UserManager at send time; id is the video's content id.
		request.addParam("token", UserManager.getInstance().getToken());
		request.addParam("id", contentId);
		RequestManager.getInstance().addRequest(request);
	}
}
