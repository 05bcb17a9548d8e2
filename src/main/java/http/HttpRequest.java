package http;

import com.google.gson.JsonObject;
import com.veldania.souyue.net.HttpResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求: 地址、方法 (0 GET, 1 POST)、参数和缓存设置; 完成后带着解析结果或错误交给监听者.
 */
public class HttpRequest {

	public static final int GET = 0;
	public static final int POST = 1;

	private final int requestId;
	protected HttpListener listener;
	protected String url;
	protected int method = GET;
	protected final Map<String, String> params = new LinkedHashMap<String, String>();
	protected final Map<String, String> headers = new LinkedHashMap<String, String>();
	/** 原样发送的 POST 内容; 为 null 时以表单发送 params */
	protected String body;
	protected int timeout = 15000;
	protected boolean shouldCache;
	protected boolean forceRefresh;
	protected String cacheKey;
	private final Map<String, Object> localParams = new LinkedHashMap<String, Object>();

	private Object response;
	private HttpError error;
	private JsonObject json;

	public HttpRequest(int requestId, HttpListener listener) {
		this.requestId = requestId;
		this.listener = listener;
	}

	public int getRequestId() {
		return requestId;
	}

	public String getUrl() {
		return url;
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	/** 缓存键, 默认为地址加参数 */
	public String getCacheKey() {
		return cacheKey != null ? cacheKey : getUrl() + "?" + params;
	}

	/** 取消时用的标记 */
	public Object getTag() {
		return getCacheKey();
	}

	/** 把返回文本解析成交给监听者的结果, 默认为 HttpResponse */
	public Object parseResponse(HttpRequest request, String text) throws Exception {
		return new HttpResponse(text);
	}

	public Object getResponse() {
		return response;
	}

	void setResponse(Object response) {
		this.response = response;
	}

	public HttpError getError() {
		return error;
	}

	void setError(HttpError error) {
		this.error = error;
	}

	public void setJson(JsonObject json) {
		this.json = json;
	}

	public JsonObject getJson() {
		return json;
	}

	/** 随请求带着、不发送的对象 (如列表项), 在回调中以 getParam 取回 */
	public void putParam(String key, Object value) {
		localParams.put(key, value);
	}

	public Object getParam(String key) {
		return localParams.get(key);
	}
}
