/*
 * Quits an interest circle with a POST to interest/quit. setParams names the circle by srp_id,
 * while send names it by interestId.
 */
package request;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;
import http.RequestManager;

/**
 * 退出兴趣圈 (POST), 以圈子 id 或 srpId 指定; body 的 result: 200 成功, 500 失败, 501 圈主不能退出.
 */
public class CircleQuitRequest extends BaseRequest {

	public CircleQuitRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "interest/quit.groovy";
	}

	/** @param source 退出的入口 */
	public void setParams(String srpId, String token, String source) {
		addParam("srp_id", srpId);
		addParam("token", token);
		addParam("source", source);
	}

	/** 以圈子 id 退出 */
	public static void send(int requestId, HttpListener listener, long interestId, String token, String source) {
		CircleQuitRequest request = new CircleQuitRequest(requestId, listener);
		request.addParam("interestId", String.valueOf(interestId));
		request.addParam("token", token);
		request.addParam("source", source);
		RequestManager.getInstance().addRequest(request);
	}
}
