/*
 * The activity WeChat returns to after a share. It hands its intent to the WeChat SDK, which calls
 * onResp with the result; onResp then shows a toast for success, cancel or failure and finishes.
 */
package com.veldania.souyue.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.souyue.R;
import com.veldania.souyue.ui.ToastHelper;

import config.AppConfig;

/**
 * 微信分享的回应页面: 微信回到应用时启动它, 提示分享结果后关闭.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the SDK cannot handle the intent, no callback will come, so the activity closes right
		// away.
		if (!WXAPIFactory.createWXAPI(this, AppConfig.weChatAppId).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int text;
		// Any code other than OK or user cancel counts as failure.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			text = R.string.share_success;
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			text = R.string.share_cancel;
		} else {
			text = R.string.share_fail;
		}
		ToastHelper.show(this, getString(text), Toast.LENGTH_SHORT);
		finish();
	}
}
