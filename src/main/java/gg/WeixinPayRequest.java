package gg;

import http.HttpListener;

/**
 * 微信支付下单 (250003): 服务器回答 out_trade_no 和签好的预支付参数 body; 金额以分计.
 */
public class WeixinPayRequest extends PayOrderRequest {

	public WeixinPayRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return getBaseUrl() + "PayApi/wxpay";
	}
}
