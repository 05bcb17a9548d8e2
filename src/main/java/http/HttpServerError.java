package http;

import com.veldania.souyue.net.HttpResponse;

/**
 * 服务器应答了非 200 的 HTTP 状态, 带着应答内容 (无法解析时为 null).
 */
public class HttpServerError extends HttpError {

	private final HttpResponse response;

	public HttpServerError(int code, String message, HttpResponse response) {
		super(TYPE_SERVER, code, message);
		this.response = response;
	}

	@Override
	public HttpResponse getResponse() {
		return response;
	}
}
