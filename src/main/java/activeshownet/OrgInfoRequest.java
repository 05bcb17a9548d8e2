/*
 * Asks the server whether the current user belongs to an organisation. setOrgId must be called
 * before sending, because it adds both orgid and the token.
 */
package activeshownet;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 当前用户是否为组织成员; body 的 code: 1 是, 0 不是.
 */
public class OrgInfoRequest extends BaseRequest {

	public OrgInfoRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "org/info.groovy";
	}

	public void setOrgId(String orgId) {
		addParam("orgid", orgId);
		// The token is attached only here, so a request whose setOrgId was never called carries
		// neither parameter.
		addParam("token", UserManager.getInstance().getToken());
	}
}
