/*
 * Receives the WeChat payment result and moves the app's order flow to match. onCreate and
 * onNewIntent hand the incoming intent to the WeChat API, which calls back onResp. On success it
 * marks the order finished and then either opens the order-detail web page or closes the pending
 * MixPayActivity; in web-pay mode it broadcasts the outcome instead. On two failure codes it asks
 * the server to drop the unfinished order and shows a toast. Order state is shared through static
 * fields on CheckPayActivity and MixPayActivity and the YDYPT_MALL_ORDER preference, and the
 * activity finishes after every response.
 */
package com.veldania.yunyue.zsnth.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.payment.activity.MixPayActivity;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.ydypt.activity.CheckPayActivity;
import com.veldania.yunyue.zsnth.R;

import config.AppConfig;

import http.RequestManager;
import http.HttpRequest;
import http.HttpListener;

import requests.OrderRequest;

import wechat.WeChatConfig;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydy_weixinpay_pay_result);
        wxApi = WXAPIFactory.createWXAPI(this, WeChatConfig.APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Keeps getIntent() in step with the latest delivery before handing it to the WeChat API.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        switch (resp.errCode) {
            case 0: // 支付成功
                // Only responses of type 5 are handled here; a code-0 response of any other type
                // just finishes.
                if (resp.getType() == 5) {
                    String money = SharedPrefs.getInstance().getString("PayMoney", "");
                    boolean isFromRecharge = SharedPrefs.getInstance().getBoolean("isFromRecharge", false);
                    try {
                        // Native order handling needs a stored amount, a non-recharge payment and
                        // native pay mode; otherwise only the broadcast below may apply.
                        if (!StringUtils.isEmpty(money) && !isFromRecharge && !AppConfig.isWebPayMode()) {
                            // Set first so that a later cancelPendingOrder call returns without
                            // deleting this order.
                            MixPayActivity.ifOrderFinish = true;
                            if (MixPayActivity._instance != null) {
                                // Goods type 0 opens the order page, while 1 and 2 close the
                                // payment screen directly; any other value leaves it open.
                                switch (MixPayActivity._instance.getPayGoodsType()) {
                                    case 0:
                                        openOrderDetail();
                                        break;
                                    case 1:
                                    case 2:
                                        MixPayActivity._instance.setPaySuccess();
                                        // Clears the shared order number and the stored order so
                                        // nothing later treats them as pending.
                                        CheckPayActivity.out_trade_no = "";
                                        SharedPrefs.getInstance().putString("YDYPT_MALL_ORDER", "");
                                        MixPayActivity._instance.finish();
                                        break;
                                }
                            } else {
                                openOrderDetail();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 广播处理
                    if (AppConfig.isWebPayMode()) {
                        Intent intent = new Intent("ACTION_PAY_SUCCESS");
                        sendBroadcast(intent);
                        // 广播通知刷新webview
                        Intent intent1 = new Intent("com.updateWebview");
                        sendBroadcast(intent1);
                    }
                }
                break;
            case -2:
                // Both this code and -4 try to remove the unpaid order before showing their
                // message.
                cancelPendingOrder();
                ToastHelper.show(this, "您已取消支付");
                if (AppConfig.isWebPayMode()) {
                    Intent intent = new Intent("ACTION_PAY_FAIL");
                    sendBroadcast(intent);
                }
                break;
            case -4:
                cancelPendingOrder();
                ToastHelper.show(this, "支付信息配置错误");
                if (AppConfig.isWebPayMode()) {
                    Intent intent = new Intent("ACTION_PAY_FAIL");
                    sendBroadcast(intent);
                }
                break;

        }
        // Finishes for every code, including ones with no case above.
        this.finish();
    }

    /**
     * 注意：此方法第一处调用的时候已经做了判空处理
     */
    private void openOrderDetail() {

        Intent it = new Intent(WXPayEntryActivity.this,
                WebSrcViewActivity.class);
        // The order number is read into the URL before it is cleared below; for example, a number
        // "A1" gives orderDetail + "?flag=1&out_trade_no=A1".
        it.putExtra(
                "source_url",
                UrlConfig.orderDetail + "?flag=1"
                        + "&out_trade_no=" + CheckPayActivity.out_trade_no);
        it.putExtra("page_type", "interactWeb");
        startActivity(it);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        CheckPayActivity.out_trade_no = "";
        SharedPrefs.getInstance().putString("YDYPT_MALL_ORDER", "");
        if (MixPayActivity._instance != null) {
            MixPayActivity._instance.finish();
        }
    }

    /**
     * 未完成、未取消单删除
     */
    private void cancelPendingOrder() {

        // Skips when there is no order number or a successful payment has already marked the order
        // finished.
        if (CheckPayActivity.out_trade_no == null
                || CheckPayActivity.out_trade_no.length() == 0
                || MixPayActivity.ifOrderFinish)
            return;

        OrderRequest orderRequest = new OrderRequest(
                250008, new HttpListener() {

            @Override
            public void onHttpResponse(HttpRequest request) {

                // The stored order data is cleared only once the server answers; on error both
                // values stay set.
                SharedPrefs.getInstance().putString("YDYPT_MALL_ORDER", "");
                CheckPayActivity.out_trade_no = "";

            }

            @Override
            public void onHttpError(HttpRequest request) {

            }

            @Override
            public void onHttpStart(HttpRequest request) {

            }
        });
        // The request carries the current order number and is queued to be answered
        // asynchronously.
        orderRequest.setOutTradeNo(CheckPayActivity.out_trade_no);
        RequestManager.getInstance().addRequest(orderRequest);
    }

}
