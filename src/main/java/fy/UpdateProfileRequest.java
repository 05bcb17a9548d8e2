/*
 * POST request to UrlConfig.updateProfile. setParams always adds the token and adds each profile
 * field only when it is not null.
 */
package fy;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 修改用户资料 (POST): 头像地址、昵称、签名、性别; 为 null 的项不改.
 */
public class UpdateProfileRequest extends BaseRequest {

	public UpdateProfileRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.updateProfile;
	}

	public void setParams(String token, String image, String name, String signature, String sex) {
		addParam("token", token);
		put("image", image);
		put("name", name);
		put("signature", signature);
		put("sex", sex);
	}

	private void put(String key, String value) {
		// An empty string is still sent, unlike null.
		if (value != null) {
			addParam(key, value);
		}
	}
}
