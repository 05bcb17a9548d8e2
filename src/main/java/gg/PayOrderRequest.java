package gg;

import com.veldania.souyue.module.User;

import http.BaseRequest;
import http.HttpListener;

/**
 * 支付下单 (微信、支付宝共用的参数): 服务器回答 out_trade_no 和签好的支付参数 body.
 */
public abstract class PayOrderRequest extends BaseRequest {

	protected PayOrderRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	/**
	 * @param totalFee 金额 (微信以分, 支付宝以元)
	 * @param recharge "1" 充值, "0" 购买 (订单号 outTradeNo)
	 */
	public void setOrderParams(String mallName, String subject, String category, String body, String image,
			String totalFee, String outTradeNo, String recharge) {
		addParam("mall_name", mallName);
		addParam("subject", subject);
		addParam("category", category);
		addParam("body", body);
		addParam("image", image);
		addParam("total_fee", totalFee);
		addParam("out_trade_no", outTradeNo);
		addParam("recharge", recharge);
	}

	/** 登录用户付款或充值到其账户 */
	public void setUser(User user) {
		addParam("token", user.token());
		addParam("user_name", user.userName());
	}
}
