package fy;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 用户信息 (522000): 回答 userInfo, 其中有余额 balance 和积分 integral.
 */
public class UserInfoRequest extends BaseRequest {

	public UserInfoRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "user/info.groovy";
	}

	public void setUserId(String userId) {
		// userId is sent as given, and no token is added.
		addParam("userId", userId);
	}
}
