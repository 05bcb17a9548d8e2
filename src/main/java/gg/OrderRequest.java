package gg;

import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 商城订单: setOrderParams 提交订单 (余额、积分与剩余金额的支付方式),
 * setOutTradeNo 取消未完成的订单并退回已扣的余额和积分.
 */
public class OrderRequest extends BaseRequest {

	private String path;

	public OrderRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
		addParam("token", UserManager.getInstance().getToken());
	}

	@Override
	public String getUrl() {
		return getBaseUrl() + path;
	}

	/**
	 * 提交订单.
	 *
	 * @param payMode 0 余额与积分付清, 1 支付宝, 2 微信
	 * @param remainFee 还需支付的金额: 支付宝为元, 其它为分
	 */
	public void setOrderParams(String totalFee, String payMode, String body, String balance, String integrate,
			String usableIntegrate, String outTradeNo, String remainFee, String subject, String attach,
			String password, String image, int payGoodsType, String payGoodsId, String memberType) {
		path = "PayApi/order";
		addParam("total_fee", totalFee);
		addParam("pay_mode", payMode);
		addParam("body", body);
		addParam("balance", balance);
		addParam("integrate", integrate);
		addParam("usable_integrate", usableIntegrate);
		addParam("out_trade_no", outTradeNo);
		addParam("remain_fee", remainFee);
		addParam("subject", subject);
		addParam("attach", attach);
		addParam("password", password);
		addParam("image", image);
		addParam("pay_goods_type", String.valueOf(payGoodsType));
		addParam("pay_goods_id", payGoodsId);
		addParam("member_type", memberType);
	}

	/** 取消订单号为 outTradeNo 的未完成订单 */
	public void setOutTradeNo(String outTradeNo) {
		path = "PayApi/cancel";
		addParam("out_trade_no", outTradeNo);
	}
}
