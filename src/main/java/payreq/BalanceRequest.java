/*
 * POST query made before a mixed payment, sent to the base URL plus PayApi/balance. setParams adds
 * the user name, the current token, the total fee and the maximum usable points.
 */
package payreq;

import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 混合支付前的查询 (250006): 可用的支付方式、余额和积分及其兑换比率.
 */
public class BalanceRequest extends BaseRequest {

	public BalanceRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return getBaseUrl() + "PayApi/balance";
	}

	/**
	 * @param maxIntegrate 本单最多可用的积分, 空为不限
	 */
	public void setParams(String userName, String totalFee, String maxIntegrate) {
		addParam("user_name", userName);
		// The token is read when setParams runs, not when the request is sent.
		addParam("token", UserManager.getInstance().getToken());
		addParam("total_fee", totalFee);
		addParam("max_integrate", maxIntegrate);
	}
}
