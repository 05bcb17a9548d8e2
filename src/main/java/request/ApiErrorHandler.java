/*
 * Requests a star's news list with GET and parses body.list into an ArrayList of
 * CommunityItemData. setParams adds the star ids, the cursor and the mode as parameters.
 */
package request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.circle.model.CommunityItemData;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;

import java.util.ArrayList;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;

/**
 * 明星的动态列表, 以最后一条的排序号为游标分页; 结果为 List&lt;CommunityItemData&gt;.
 */
public class ApiErrorHandler extends BaseRequest {

	public ApiErrorHandler(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(GET, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "star/news.groovy";
	}

	/** @param mode 0 从头取, 1 取 dynamicId 之后的 */
	public void setParams(String starId, String starUid, String dynamicId, int mode) {
		addParam("starId", starId);
		addParam("starUid", starUid);
		// The cursor is the last shown item's sort number, passed as text.
		addParam("dynamicId", dynamicId);
		addParam("mode", String.valueOf(mode));
	}

	@Override
	public Object parseResponse(HttpRequest request, String text) throws Exception {
		// Only the list field of the body is parsed; other body fields are dropped. If list is
		// absent, Gson returns null instead of an empty list.
		return new Gson().fromJson(new HttpResponse(text).getBody().get("list"),
				new TypeToken<ArrayList<CommunityItemData>>() {
				}.getType());
	}
}
