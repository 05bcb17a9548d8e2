package http;

import com.veldania.souyue.net.HttpResponse;

/**
 * 请求错误. type 0: 服务器已应答 (code 为 HTTP 状态码); 1: 网络错误; 2: 超时; 3: 返回无法解析.
 */
public class HttpError {

	public static final int TYPE_SERVER = 0;
	public static final int TYPE_NETWORK = 1;
	public static final int TYPE_TIMEOUT = 2;
	public static final int TYPE_PARSE = 3;

	private final int type;
	private final int code;
	private final String message;

	public HttpError(int type, int code, String message) {
		this.type = type;
		this.code = code;
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/** 服务器的应答, 仅 HttpServerError 有 */
	public HttpResponse getResponse() {
		return null;
	}
}
