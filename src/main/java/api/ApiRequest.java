/*
 * Requests a channel list from an address given by the page and parses the JSON body into five
 * fixed slots. The setPaging methods add the paging parameters before the request is sent.
 * parseResponse then reads lastId, the top, focus and news arrays, and the ad array, defaulting a
 * missing lastId to "0" and a missing array to an empty list so callers can index all five slots.
 */
package api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.module.Ad;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.module.listmodule.DefaultItemBean;
import com.veldania.souyue.module.listmodule.SigleBigImgBean;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;

/**
 * 频道列表请求: 地址由页面给出 (相对地址接在接口主机后). 结果为五项的 List:
 * 0 最后一项的 id, 1 置顶, 2 焦点图, 3 资讯, 4 广告.
 */
public class ApiRequest extends BaseRequest {

	private final String apiUrl;

	public ApiRequest(int requestId, String url, HttpListener listener) {
		super(requestId, listener);
		this.apiUrl = url;
	}

	@Override
	public String getUrl() {
		// Addresses starting with "http" are used as they are, and others are appended to the
		// host; for example, "/list" becomes HOST + "/list".
		return apiUrl != null && apiUrl.startsWith("http") ? apiUrl : UrlConfig.HOST + apiUrl;
	}

	/** @param lastId 从这一项之后取; "0" 为第一页 */
	public void setPaging(String lastId, int pageSize, boolean refresh) {
		addParam("pageSize", String.valueOf(pageSize));
		// Adds pageSize, then the same lastId and refresh parameters as the two-argument form.
		setPaging(lastId, refresh);
	}

	public void setPaging(String lastId, boolean refresh) {
		addParam("lastId", lastId);
		addParam("refresh", refresh ? "1" : "0");
	}

	@Override
	public Object parseResponse(HttpRequest request, String text) throws Exception {
		JsonObject body = new HttpResponse(text).getBody();
		List<Object> result = new ArrayList<Object>();
		// Without lastId the first slot is "0", the same value used to ask for the first page.
		result.add(body.has("lastId") ? body.get("lastId").getAsString() : "0");
		result.add(items(body.getAsJsonArray("topList")));
		result.add(items(body.getAsJsonArray("focusList")));
		result.add(items(body.getAsJsonArray("newsList")));
		List<Ad> ads = new ArrayList<Ad>();
		if (body.has("adList")) {
			// Gson maps each ad element to Ad by field name.
			for (JsonElement e : body.getAsJsonArray("adList")) {
				ads.add(new Gson().fromJson(e, Ad.class));
			}
		}
		result.add(ads);
		return result;
	}

	/**
	 * A missing array gives an empty list, since getAsJsonArray returns null for an absent key.
	 */
	private static List<BaseListData> items(JsonArray array) {
		List<BaseListData> list = new ArrayList<BaseListData>();
		if (array != null) {
			for (JsonElement e : array) {
				// 视频大图行 (viewType 80) 为 SigleBigImgBean, 其余为 DefaultItemBean
				boolean video = e.getAsJsonObject().has("viewType")
						&& e.getAsJsonObject().get("viewType").getAsInt() == 80;
				// Every element must be a JSON object, because getAsJsonObject throws otherwise.
				list.add(new Gson().fromJson(e, video ? SigleBigImgBean.class : DefaultItemBean.class));
			}
		}
		return list;
	}
}
