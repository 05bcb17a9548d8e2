package gg;

import http.HttpListener;

/**
 * 支付宝下单 (250002): 服务器回答 out_trade_no 和签好的订单信息 body; 金额以元计.
 */
public class ZhifubaoPayRequest extends PayOrderRequest {

	/** @param payType 支付宝的支付类型, 1 为移动支付 */
	public ZhifubaoPayRequest(int requestId, HttpListener listener, int payType) {
		super(requestId, listener);
		addParam("pay_type", String.valueOf(payType));
	}

	@Override
	public String getUrl() {
		return getBaseUrl() + "PayApi/alipay";
	}
}
