/*
 * Mutable record of one API call, filled through chainable setters: address, status code (200
 * until setCode), error text, response and cache flags; getDescription joins the address and the
 * error text.
 */
package callback;

import com.veldania.souyue.net.HttpResponse;

/**
 * 一次接口调用的状态: 地址、HTTP 状态码 (未设置时为 200)、错误信息和应答.
 */
public class MethodCallResult {

	public HttpResponse response;
	public String errorMessage;
	/** 请求地址, 用于删除失败请求的缓存文件 */
	public String requestUrl;
	public String url;
	public String signUrl;
	public String extra;
	/** 结果是否取自已过期的缓存 */
	public boolean hasExpired;

	private int statusCode = 200;
	private boolean refresh;
	private boolean finished;

	public MethodCallResult setUrl(String url) {
		this.url = url;
		return this;
	}

	public MethodCallResult setRefresh(boolean refresh) {
		this.refresh = refresh;
		return this;
	}

	public MethodCallResult setCode(int code) {
		this.statusCode = code;
		return this;
	}

	public MethodCallResult setMessage(String message) {
		this.errorMessage = message;
		return this;
	}

	/** 标记调用已结束 */
	public void finish() {
		finished = true;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Address alone when there is no error text, otherwise address, a space and the text: url "a"
	 * with message "timeout" gives "a timeout".
	 */
	public String getDescription() {
		return url + (errorMessage == null ? "" : " " + errorMessage);
	}
}
