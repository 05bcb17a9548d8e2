/*
 * Builds the ad list request for a keyword page. The caller sets keyword, srpId, type and page as
 * parameters, and the response text is wrapped in an HttpResponse and parsed into an AdList.
 */
package adrequest;

import com.veldania.souyue.module.AdList;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;

/**
 * 关键词页的广告列表; 结果为 AdList.
 */
public class AdListRequest extends BaseRequest {

	public AdListRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.adList;
	}

	public void setParams(String keyword, String srpId, int type, String page) {
		addParam("keyword", keyword);
		addParam("srpId", srpId);
		// The integer type is sent as its decimal string.
		addParam("type", String.valueOf(type));
		addParam("page", page);
	}

	@Override
	public Object parseResponse(HttpRequest request, String text) throws Exception {
		return new AdList(new HttpResponse(text));
	}
}
