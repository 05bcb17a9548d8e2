/*
 * HttpRequest subclass with setters for the inherited fields, so a request can be configured step
 * by step. It starts with id 0 and no listener, so setListener must be called before queuing if
 * the caller wants results.
 */
package network;

import http.HttpListener;
import http.HttpRequest;

/**
 * 按地址、方法和参数拼出一次请求, 交给 RequestManager.add 发出; 返回解析为 HttpResponse.
 */
public class HttpRequestBuilder extends HttpRequest {

	public HttpRequestBuilder() {
		super(0, null);
	}

	public void setListener(HttpListener listener) {
		this.listener = listener;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** @param method 0 GET, 1 POST */
	public void setMethod(int method) {
		// Stored as given; values other than 0 and 1 are not rejected here.
		this.method = method;
	}

	/** 毫秒 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setShouldCache(boolean shouldCache) {
		this.shouldCache = shouldCache;
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	/** POST 时原样发送的内容 */
	public void setBody(String body) {
		this.body = body;
	}

	public void addHeader(String key, String value) {
		headers.put(key, value);
	}
}
