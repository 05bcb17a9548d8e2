/*
 * Builds a join or leave request for one organisation, carrying the org id, the numeric type and
 * the caller's token. There is no parseResponse override, so results go through BaseRequest's
 * default handling.
 */
package activeshownet;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 加入或退出组织 (POST); body 的 type: 1 已加入, 2 已退出.
 */
public class JoinOrgRequest extends BaseRequest {

	public JoinOrgRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		// POST is set in the constructor, so it is already in place before any parameters are
		// added.
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "org/join.groovy";
	}

	/** @param type 1 加入, 2 退出 */
	public void setParams(String orgId, int type) {
		addParam("orgid", orgId);
		// type is sent as its decimal string, so 2 becomes "2".
		addParam("type", String.valueOf(type));
		addParam("token", UserManager.getInstance().getToken());
	}
}
