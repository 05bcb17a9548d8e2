package http;

import android.content.Context;

import com.veldania.souyue.net.UrlConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅页的请求: 界面配置、订阅开关、已订阅列表、搜索、订阅与取消订阅; cancel() 后不再回调.
 */
public class DataRequester {

	private final List<HttpRequest> pending = new ArrayList<HttpRequest>();

	public DataRequester(Context context) {
	}

	/** 界面配置 (SuberGuiInfo 列表) */
	public void request(int what, String appKey, String appId, HttpListener listener) {
		HttpRequest request = create(what, "subscribe/gui.groovy", listener);
		request.addParam("appKey", appKey);
		request.addParam("appId", appId);
		send(request);
	}

	/** 订阅开关: 返回 subSwitch, "0" 为开 */
	public void request(int what, String userId, HttpListener listener) {
		HttpRequest request = create(what, "subscribe/switch.groovy", listener);
		request.addParam("userId", userId);
		send(request);
	}

	/** 已订阅列表 (SuberedItemInfo 列表) */
	public void requestList(int what, String userId, String appKey, String appId, HttpListener listener) {
		HttpRequest request = create(what, "subscribe/mine.groovy", listener);
		request.addParam("userId", userId);
		request.addParam("appKey", appKey);
		request.addParam("appId", appId);
		send(request);
	}

	/** 按关键词搜可订阅的栏目 (SuberedItemInfo 列表, status "0" 为已订阅) */
	public void requestSearch(int what, String userId, String keyword, HttpListener listener) {
		HttpRequest request = create(what, "subscribe/search.groovy", listener);
		request.addParam("userId", userId);
		request.addParam("keyword", keyword);
		send(request);
	}

	/** 取消订阅 id; 回调中以 getParam("item") 取回 item */
	public void requestDelete(int what, String token, long id, Object item, HttpListener listener) {
		HttpRequest request = create(what, "subscribe/delete.groovy", listener);
		request.method = HttpRequest.POST;
		request.addParam("token", token);
		request.addParam("id", String.valueOf(id));
		request.putParam("item", item);
		send(request);
	}

	/** 订阅 srpId 的栏目; 应答的 id 数组为新订阅的 id */
	public void requestAdd(int what, String token, String srpId, HttpListener listener) {
		HttpRequest request = create(what, "subscribe/add.groovy", listener);
		request.method = HttpRequest.POST;
		request.addParam("token", token);
		request.addParam("srpId", srpId);
		send(request);
	}

	/** 未完成的请求不再回调 */
	public void cancel() {
		for (HttpRequest request : pending) {
			request.listener = null;
		}
		pending.clear();
	}

	private HttpRequest create(int what, String path, HttpListener listener) {
		HttpRequest request = new HttpRequest(what, listener);
		request.url = UrlConfig.HOST + path;
		return request;
	}

	private void send(HttpRequest request) {
		pending.add(request);
		RequestManager.getInstance().addRequest(request);
	}
}
