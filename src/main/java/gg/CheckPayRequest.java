package gg;

import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 可用的充值方式 (250004): 回答 aliPayInfo、wxPayInfo.
 */
public class CheckPayRequest extends BaseRequest {

	public CheckPayRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
		// The token is read at construction, so the request must be built after login.
		addParam("token", UserManager.getInstance().getToken());
	}

	@Override
	public String getUrl() {
		return getBaseUrl() + "PayApi/checkpay";
	}
}
