/*
 * Joins an interest circle with a POST.
 */
package request;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 加入兴趣圈 (POST).
 */
public class SubscribeRequest extends BaseRequest {

	public SubscribeRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "interest/subscribe.groovy";
	}

	/** @param source 加入的入口 */
	public void setParams(String token, String interestId, String source) {
		addParam("token", token);
		addParam("interestId", interestId);
		// The interest id is sent as the given text.
		addParam("source", source);
	}
}
