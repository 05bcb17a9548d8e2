// Stand-in for the Alipay SDK's PayTask; there is no Alipay here, so every payment comes back unpaid (resultStatus 6001, cancelled) unless a test's own call sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 支付宝支付 (支付宝 SDK 替身). 本机没有支付宝: pay 回答"用户取消"(6001), 不付款.
 * 只有测试自己调用 {@link #answerNextPay(String)} 才让下一次支付以给定的状态回答.
 */
public class PayTask {

	/** 下一次 pay 的 resultStatus; null 为默认的取消 */
	private static String nextStatus;

	public PayTask(Activity activity) {
	}

	/**
	 * 测试用: 下一次 pay 以 status 回答 (如 "9000" 支付成功), 之后恢复为取消.
	 */
	public static synchronized void answerNextPay(String status) {
		nextStatus = status;
	}

	/** 支付 orderInfo; 返回 resultStatus={..};memo={..};result={..} */
	public String pay(String orderInfo) {
		String status;
		synchronized (PayTask.class) {
			// Unlike the Alipay SDK, nothing is paid: the answer is 6001 unless set.
			status = nextStatus == null ? "6001" : nextStatus;
			nextStatus = null;
		}
		if ("9000".equals(status)) {
			// 同步返回的 result 为订单信息加上成功标志, 由服务器验签
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={" + status + "};memo={操作已经取消。};result={}";
	}

	public String pay(String orderInfo, boolean showLoading) {
		return pay(orderInfo);
	}

	public String getVersion() {
		return "15.0.0-stand-in";
	}
}
