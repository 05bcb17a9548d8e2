/*
 * Request for the interest-circle categories; request() queues it, and parseResponse turns the
 * reply text into an AddCircleListBean for the listener.
 */
package circlerequest;

import com.google.gson.Gson;
import com.veldania.souyue.activeshow.module.AddCircleListBean;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * 兴趣圈的分类; 结果为 AddCircleListBean.
 */
public class CircleRequest extends BaseRequest {

	public CircleRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "interest/categories.groovy";
	}

	@Override
	public Object parseResponse(HttpRequest request, String text) throws Exception {
		// Wraps the raw text in HttpResponse and maps only its body with Gson, so bean field names
		// must match its JSON keys; parse errors propagate.
		return new Gson().fromJson(new HttpResponse(text).getBody(), AddCircleListBean.class);
	}

	public static void request(int requestId, HttpListener listener) {
		RequestManager.getInstance().addRequest(new CircleRequest(requestId, listener));
	}
}
