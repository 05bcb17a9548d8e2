/*
 * Loads a circle's navigation tabs and maps the whole response body to a CWidgetSecondList.
 */
package request;

import com.google.gson.Gson;
import com.veldania.souyue.module.CWidgetSecondList;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * 兴趣圈的导航 (各 tab); 结果为 CWidgetSecondList.
 */
public class CircleSearchRequest extends BaseRequest {

	public CircleSearchRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "interest/nav.groovy";
	}

	@Override
	public Object parseResponse(HttpRequest request, String text) throws Exception {
		// The full body, not a list field inside it, is mapped onto the bean.
		return new Gson().fromJson(new HttpResponse(text).getBody(), CWidgetSecondList.class);
	}

	/**
	 * @param md5 选中 tab 的 md5, 可为 null
	 * @param page 页码
	 * @param type 1 圈首页 tab, 2 圈子页
	 */
	public static void send(int requestId, HttpListener listener, String keyword, String srpId, String md5,
			String page, int type) {
		CircleSearchRequest request = new CircleSearchRequest(requestId, listener);
		request.addParam("keyword", keyword);
		request.addParam("srp_id", srpId);
		request.addParam("md5", md5);
		request.addParam("page", page);
		// The type is sent as its decimal text, for example "1" or "2".
		request.addParam("type", String.valueOf(type));
		RequestManager.getInstance().addRequest(request);
	}
}
