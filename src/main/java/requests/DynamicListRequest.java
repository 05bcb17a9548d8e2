/*
 * Requests a list of wrestle short videos with GET, sent only through send with request id 16005.
 */
package requests;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;
import http.RequestManager;

/**
 * 搏击短视频 (动态) 列表: 最新 / 关注 / 某人的 (users), 以发布时间为游标分页; 返回 body.dynamic.
 */
public class DynamicListRequest extends BaseRequest {

	public DynamicListRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(GET, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "wrestle/dynamic/list.groovy";
	}

	/** 发出请求 16005 */
	public static void send(HttpListener listener, String type, String createTime, String userId) {
		DynamicListRequest request = new DynamicListRequest(16005, listener);
		request.addParam("type", type);
		// createTime is the cursor: the publish time of the last video already shown.
		request.addParam("createTime", createTime);
		request.addParam("userId", userId);
		RequestManager.getInstance().addRequest(request);
	}
}
