/*
 * Requests the user's joined and recommended circles and maps the whole response body to
 * MyCircleListBean. The constructor is private, so send is the only way to issue it.
 */
package requestapi;

import com.google.gson.Gson;
import com.veldania.souyue.activeshow.module.MyCircleListBean;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * 我的圈子: 已加入的与推荐的兴趣圈; 结果为 MyCircleListBean.
 */
public final class HttpRequestSender extends BaseRequest {

	private HttpRequestSender(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "interest/mine.groovy";
	}

	@Override
	public Object parseResponse(HttpRequest request, String text) throws Exception {
		return new Gson().fromJson(new HttpResponse(text).getBody(), MyCircleListBean.class);
	}

	public static void send(int requestId, HttpListener listener, String userId) {
		HttpRequestSender request = new HttpRequestSender(requestId, listener);
		request.addParam("user_id", userId);
		// The token is read from UserManager when send is called, next to the user id that was
		// passed in.
		request.addParam("token", UserManager.getInstance().getToken());
		RequestManager.getInstance().addRequest(request);
	}
}
