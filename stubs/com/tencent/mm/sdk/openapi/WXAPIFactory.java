// Stand-in for the WeChat SDK; there is no WeChat here, so every request comes back as cancelled by the user (errCode -2); a payment is unpaid unless a test's own call sets the next answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信接口工厂 (微信 SDK 替身): 本机没有微信, 每个请求都以"用户取消"(errCode -2) 回应,
 * 回应像微信那样启动应用的 .wxapi.WXEntryActivity 送达; 支付 (类型 5) 的回应送到 .wxapi.WXPayEntryActivity,
 * 只有测试自己调用 {@link #answerNextPay(int)} 才让下一次支付以给定的 errCode 回答.
 */
public final class WXAPIFactory {

	private static final String EXTRA_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

	/** 下一次支付的 errCode; null 为默认的取消 */
	private static Integer nextPayAnswer;

	private WXAPIFactory() {
	}

	/** 测试用: 下一次支付请求以 errCode 回答 (0 为支付成功), 之后恢复为取消 */
	public static synchronized void answerNextPay(int errCode) {
		nextPayAnswer = errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context.getApplicationContext());
	}

	private static final class StandInApi implements IWXAPI {

		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			// Always true here, unlike the real SDK, which checks that WeChat is installed.
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			int errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
			String entry = ".wxapi.WXEntryActivity";
			if (req.getType() == 5) {
				entry = ".wxapi.WXPayEntryActivity";
				synchronized (WXAPIFactory.class) {
					if (nextPayAnswer != null) {
						errCode = nextPayAnswer;
						nextPayAnswer = null;
					}
				}
			}
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + entry);
			intent.putExtra(EXTRA_TYPE, req.getType());
			intent.putExtra(EXTRA_ERR_CODE, errCode);
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Starts the app's own entry activity itself instead of WeChat doing so.
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0));
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
