/*
 * Request for the current user's membership in one interest circle; send adds token and interestId
 * and queues it on the shared RequestManager.
 */
package circlerequest;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;
import http.RequestManager;

/**
 * 当前用户在兴趣圈中的成员信息; body 的 nickname, role, is_bantalk, is_private.
 */
public class CircleRoleRequest extends BaseRequest {

	public CircleRoleRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "interest/member.groovy";
	}

	public static void send(int requestId, HttpListener listener, String token, long interestId) {
		CircleRoleRequest request = new CircleRoleRequest(requestId, listener);
		request.addParam("token", token);
		// The numeric id travels as its decimal string, e.g. 1024 becomes "1024".
		request.addParam("interestId", String.valueOf(interestId));
		RequestManager.getInstance().addRequest(request);
	}
}
