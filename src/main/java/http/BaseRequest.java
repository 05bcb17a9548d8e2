package http;

import com.veldania.souyue.net.UrlConfig;

/**
 * 业务请求的基类: 子类给出地址和参数, 可覆盖 parseResponse 把返回解析成自己的结果.
 */
public abstract class BaseRequest extends HttpRequest {

	/** 接口主机 */
	protected String host = UrlConfig.HOST;

	public BaseRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public abstract String getUrl();

	/** 平台接口 (签到等) 的主机 */
	public String getBaseUrl() {
		return UrlConfig.YDYPT_HOST;
	}

	/** @param method 0 GET, 1 POST */
	public void setMethod(int method, boolean shouldCache) {
		this.method = method;
		this.shouldCache = shouldCache;
	}

	/** 返回数据的类型, 0 为默认的 JSON 信封 */
	public int getDataType() {
		return 0;
	}

	public int getRequestType() {
		return getRequestId();
	}

	/** 解析出 JSON 后的处理, 子类按需覆盖 */
	protected void handleResult(HttpRequest request) {
	}
}
