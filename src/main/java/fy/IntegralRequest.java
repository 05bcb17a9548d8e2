/*
 * Request to UrlConfig.integral whose only parameter, userName, is added by setParams.
 */
package fy;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 积分查询: 用户的中搜币、积分与等级, 返回解析为 HttpResponse.
 */
public class IntegralRequest extends BaseRequest {

	public IntegralRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.integral;
	}

	public void setParams(String userName) {
		addParam("userName", userName);
	}
}
