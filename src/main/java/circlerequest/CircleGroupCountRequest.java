/*
 * Request for an interest circle's group-chat count; send builds it with srp_id and token, queues
 * it, and the listener receives the result.
 */
package circlerequest;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;
import http.RequestManager;

/**
 * 兴趣圈的群聊数; body 的 group_count.
 */
public class CircleGroupCountRequest extends BaseRequest {

	public CircleGroupCountRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "interest/group.count.groovy";
	}

	/**
	 * Both parameters are added before addRequest, since the request is queued right after and the
	 * instance is not kept.
	 */
	public static void send(int requestId, HttpListener listener, String srpId, String token) {
		CircleGroupCountRequest request = new CircleGroupCountRequest(requestId, listener);
		request.addParam("srp_id", srpId);
		request.addParam("token", token);
		RequestManager.getInstance().addRequest(request);
	}
}
