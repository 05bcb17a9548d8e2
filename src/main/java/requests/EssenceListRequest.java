/*
 * Loads a page of a circle's essence section and packs several body fields into one positional
 * list. Listeners read the result by index, so the order of the adds below is the contract.
 */
package requests;

import com.google.gson.JsonObject;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;

/**
 * 兴趣圈精华区的一页; 结果为列表: [是否还有下一页 (Boolean), 推荐帖, 轮播焦点, 帖子, 精华帖总数 (Integer)].
 */
public class EssenceListRequest extends BaseRequest {

	public EssenceListRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "interest/essence.groovy";
	}

	public void setParams(String token, String srpId, String lastId, int page, int psize, int tagId) {
		addParam("token", token);
		addParam("srp_id", srpId);
		addParam("last_id", lastId);
		addParam("page", String.valueOf(page));
		addParam("psize", String.valueOf(psize));
		addParam("tag_id", String.valueOf(tagId));
	}

	/** true: 取缓存中的这一页; false: 从服务器取并缓存 */
	public void setForceCache(boolean forceCache) {
		// Caching is always turned on. The flag only decides whether the cached copy is read or
		// refreshed from the server.
		shouldCache = true;
		forceRefresh = !forceCache;
	}

	@Override
	public Object parseResponse(HttpRequest request, String text) throws Exception {
		JsonObject body = new HttpResponse(text).getBody();
		List<Object> result = new ArrayList<Object>();
		// Index 0 is the Boolean hasMore, followed by three BaseListData lists (1 recommendPosts,
		// 2 focus, 3 list) and the Integer total at 4. A missing hasMore or total field throws
		// here.
		result.add(body.get("hasMore").getAsBoolean());
		result.add(BaseListData.listFromJson(body.getAsJsonArray("recommendPosts")));
		result.add(BaseListData.listFromJson(body.getAsJsonArray("focus")));
		result.add(BaseListData.listFromJson(body.getAsJsonArray("list")));
		result.add(body.get("total").getAsInt());
		return result;
	}
}
