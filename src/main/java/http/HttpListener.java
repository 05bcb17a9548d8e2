package http;

/**
 * 请求回调, 均在主线程调用.
 */
public interface HttpListener {

	void onHttpStart(HttpRequest request);

	void onHttpResponse(HttpRequest request);

	void onHttpError(HttpRequest request);
}
