package gg;

import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 支付宝支付成功后请服务器验签并完成交易 (250005).
 */
public class PayVerifyRequest extends BaseRequest {

	public PayVerifyRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return getBaseUrl() + "PayApi/verify";
	}

	/** 支付宝同步返回的 result */
	public void setResultInfo(String resultInfo) {
		addParam("token", UserManager.getInstance().getToken());
		addParam("result", resultInfo);
	}
}
