/*
 * Receives the outcome of a WeChat payment: onCreate and onNewIntent pass each incoming intent to
 * the SDK's handleIntent, which calls back onResp with this activity as handler. On success it
 * either opens the order detail web page or marks the mixed-payment screen paid, then clears the
 * shared out_trade_no and the stored mall order. On cancel or a configuration error it shows a
 * toast and may report the open order to the server. In web pay mode, success broadcasts success
 * actions instead of the native handling, and failures also broadcast a fail action.
 */
package com.veldania.souyue.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.payment.activity.MixPayActivity;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.ydypt.activity.CheckPayActivity;

import config.AppConfig;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

import gg.OrderRequest;

import gi.WxPayConfig;

/**
 * 微信支付结果回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

  /**
   * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
   * first.
   */
  private IWXAPI wxApi;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ydy_weixinpay_pay_result);
    wxApi = WXAPIFactory.createWXAPI(this, WxPayConfig.appId);
    wxApi.handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so later getIntent calls see this newest one, not the intent that
    // created the activity.
    this.setIntent(intent);
    wxApi.handleIntent(intent, this);
  }

  // 微信发送的请求将回调到onReq方法
  @Override
  public void onReq(BaseReq req) {
  }

  // 发送到微信请求的响应结果将回调到onResp方法
  @Override
  public void onResp(BaseResp resp) {
    // Only 0 (success), -2 (cancel) and -4 (configuration error) are handled; any other code goes
    // straight to finish.
    switch (resp.errCode) {
    case 0: // 支付成功
      // 5 为微信支付的响应类型
      if (resp.getType() == 5) {
        SharedPrefs.init();
        String payMoney = SharedPrefs.getInstance().getString("PayMoney", "");
        SharedPrefs.init();
        boolean isFromRecharge = SharedPrefs.getInstance().getBoolean("isFromRecharge", false);
        try {
          // The native completion runs only when an amount was saved, the payment is not a
          // recharge, and web pay mode is off; an empty PayMoney skips it.
          if (!StringUtils.isEmpty(payMoney) && !isFromRecharge && !AppConfig.isWebPayMode()) {
            // Set before branching so any later reportPayResult call returns without sending a
            // report.
            MixPayActivity.ifOrderFinish = true;
            if (MixPayActivity._instance != null) {
              // Goods type 0 opens the order detail page, types 1 and 2 mark the pay screen paid
              // and close it, and any other type does nothing.
              switch (MixPayActivity._instance.getPayGoodsType()) {
              case 0:
                // 跳转到订单详情
                openOrderDetail();
                break;
              case 1:
              case 2:
                MixPayActivity._instance.setPaySuccess();
                CheckPayActivity.out_trade_no = "";
                SharedPrefs.init();
                SharedPrefs.getInstance().putString("YDYPT_MALL_ORDER", "");
                MixPayActivity._instance.finish();
                break;
              default:
                break;
              }
            } else {
              // With no live pay screen, the order detail page is opened as the fallback.
              openOrderDetail();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (AppConfig.isWebPayMode()) {
          Intent updateIntent = new Intent("ACTION_PAY_SUCCESS");
          sendBroadcast(updateIntent);
          Intent intent = new Intent("com.updateWebview");
          sendBroadcast(intent);
        }
      }
      break;

    case -2: // 支付取消
      reportPayResult();
      ToastHelper.show(this, "您已取消支付");
      if (AppConfig.isWebPayMode()) {
        Intent failIntent = new Intent("ACTION_PAY_FAIL");
        sendBroadcast(failIntent);
      }
      break;

    case -4://支付信息配置错误
      reportPayResult();
      ToastHelper.show(this, "支付信息配置错误");
      if (AppConfig.isWebPayMode()) {
        Intent failIntent = new Intent("ACTION_PAY_FAIL");
        sendBroadcast(failIntent);
      }
      break;

    default:
      break;
    }
    // Runs for every error code, so this activity never stays on screen after a callback.
    finish();
  }

  private void openOrderDetail() {
    Intent intent = new Intent(this, WebSrcViewActivity.class);
    // The URL is built from out_trade_no before the lines below clear it, so this order of steps
    // must be kept.
    intent.putExtra("source_url", UrlConfig.orderDetail + "?flag=1&out_trade_no=" + CheckPayActivity.out_trade_no);
    intent.putExtra("page_type", "interactWeb");
    startActivity(intent);
    overridePendingTransition(R.anim.left_in, R.anim.left_out);
    CheckPayActivity.out_trade_no = "";
    SharedPrefs.init();
    SharedPrefs.getInstance().putString("YDYPT_MALL_ORDER", "");
    if (MixPayActivity._instance != null) {
      MixPayActivity._instance.finish();
    }
  }

  // 订单未完成时上报订单号，成功后清除本地保存的订单
  private void reportPayResult() {
    // No request is made when there is no order number or the order was already marked finished.
    if (CheckPayActivity.out_trade_no == null || CheckPayActivity.out_trade_no.length() == 0
        || MixPayActivity.ifOrderFinish) {
      return;
    }
    OrderRequest orderRequest = new OrderRequest(250008, new HttpListener() {
      @Override
      public void onHttpStart(HttpRequest request) {
      }

      @Override
      public void onHttpResponse(HttpRequest request) {
        // The stored order is cleared only on a response, so after an HTTP error the order number
        // stays for a later report.
        SharedPrefs.init();
        SharedPrefs.getInstance().putString("YDYPT_MALL_ORDER", "");
        CheckPayActivity.out_trade_no = "";
      }

      @Override
      public void onHttpError(HttpRequest request) {
      }
    });
    orderRequest.setOutTradeNo(CheckPayActivity.out_trade_no);
    RequestManager.getInstance().addRequest(orderRequest);
  }

}
