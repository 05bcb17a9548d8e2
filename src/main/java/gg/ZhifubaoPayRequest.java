package gg;

import com.veldania.souyue.module.User;

import http.BaseRequest;
import http.HttpListener;

/**
 * 支付宝下单 (250002): 服务器回答 out_trade_no 和签好的订单信息 body.
 */
public class ZhifubaoPayRequest extends BaseRequest {

	/** @param payType 支付宝的支付类型, 1 为移动支付 */
	public ZhifubaoPayRequest(int requestId, HttpListener listener, int payType) {
		super(requestId, listener);
		setMethod(POST, false);
		addParam("pay_type", String.valueOf(payType));
	}

	@Override
	public String getUrl() {
		return getBaseUrl() + "PayApi/alipay";
	}

	/**
	 * @param totalFee 金额, 单位为元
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
