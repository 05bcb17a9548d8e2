/*
 * Fetches a circle's index header and the current user's info with it. The result is left to the
 * base parsing.
 */
package request;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;
import http.RequestManager;

/**
 * 兴趣圈首页的头部与当前用户在圈内的信息; 结果为 HttpResponse, body 为 CircleIndexMenuInfo.
 */
public class CircleIndexRequest extends BaseRequest {

	public CircleIndexRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "interest/index.groovy";
	}

	public void setParams(String token, String srpId) {
		addParam("token", token);
		addParam("srp_id", srpId);
	}

	/** 以请求号 19001 发出 */
	public static void send(HttpListener listener, String token, String srpId) {
		CircleIndexRequest request = new CircleIndexRequest(19001, listener);
		request.setParams(token, srpId);
		RequestManager.getInstance().addRequest(request);
	}
}
