/*
 * Fetches one tab of the organisation home page. setParams adds type and orgid, with no token.
 * parseResponse reads the body as a JSON element, and Gson builds a List<OrganizationItem> from
 * it.
 */
package activeshownet;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.activeshow.module.OrganizationItem;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;

import java.util.List;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;

/**
 * 组织首页的各页; 结果为 List&lt;OrganizationItem&gt;.
 */
public class OrgListRequest extends BaseRequest {

	public OrgListRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "org/list.groovy";
	}

	/** @param type "0" 服务器上的组织, "1" 创业, "2" 公益, 其他为兴趣 */
	public void setParams(String type, String orgId) {
		addParam("type", type);
		addParam("orgid", orgId);
	}

	@Override
	public Object parseResponse(HttpRequest request, String text) throws Exception {
		// The anonymous TypeToken subclass keeps the generic element type, which a raw List.class
		// would lose. Because of it, each element becomes an OrganizationItem rather than a
		// generic map.
		return new Gson().fromJson(new HttpResponse(text).getBodyElement(), new TypeToken<List<OrganizationItem>>() {
		}.getType());
	}
}
