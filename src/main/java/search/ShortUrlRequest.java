/*
 * Turns a long URL into a short one with a POST.
 */
package search;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 长地址转短地址 (10002); 短地址在返回的 msg 中.
 */
public class ShortUrlRequest extends BaseRequest {

	public ShortUrlRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.shortURL;
	}

	public void setParams(String url) {
		// The method parameter "set" is sent next to the URL to shorten.
		addParam("method", "set");
		addParam("url", url);
	}
}
