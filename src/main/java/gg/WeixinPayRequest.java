package gg;

import com.veldania.souyue.module.User;

import http.BaseRequest;
import http.HttpListener;

/**
 * 微信支付下单 (250003): 服务器回答 out_trade_no 和签好的预支付参数 body.
 */
public class WeixinPayRequest extends BaseRequest {

	public WeixinPayRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return getBaseUrl() + "PayApi/wxpay";
	}

	/**
	 * @param totalFee 金额, 单位为分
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
