/*
 * Shows a payment confirmation screen in one of two modes: top-up when the intent carries a
 * non-empty PayMoney extra, order purchase otherwise. The pay button builds a WeixinPayRequest (id
 * 250003) or a ZhifubaoPayRequest (id 250002) from the intent fields and queues it on
 * RequestManager. onHttpResponse gets the server reply and either runs Alipay's PayTask on a
 * worker thread with the signed order string or builds a WeChat PayReq from the returned fields.
 * An Alipay status of 9000 sends a PayVerifyRequest (250005), and a successful reply to that opens
 * the next screen. Purchase mode also runs a 15-minute countdown that closes the screen when it
 * reaches zero.
 */
package com.veldania.souyue.ydypt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.payment.activity.MixPayActivity;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

import gg.PayVerifyRequest;
import gg.WeixinPayRequest;
import gg.ZhifubaoPayRequest;

import gh.PayResult;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 确认支付
 */
public class CheckPayActivity extends Activity implements View.OnClickListener, HttpListener {
    // 创建商品的基本信息
    String payOrderInfo;
    /**
     * Styled by ThemeViewUtils in initView.
     */
    protected RelativeLayout titleBar;
    /***
     * 属性声明
     */
    private String mallName;// 商户名称
    private String subject;// 订单名称
    private String category;// 商品类型
    private String body;// 商品描述
    private String image;// 商品图片缩略图
    /**
     * A decimal amount in yuan read from the intent; in top-up mode getFromIntent replaces it with
     * payMoney. The WeChat request sends it in fen and the Alipay request sends it unchanged.
     */
    private String totalFee;// 总价格
    /**
     * Static and public, so the value is shared process-wide and outlives this instance. It starts
     * as the intent's value, each pay response replaces it with the server's value, and the
     * order-detail URL is built from it after verification.
     */
    public static String out_trade_no = "";// 商户交易号
    private String payMoney;// 直接充值时传过来的金额
    /**
     * setWeixinZhifubaoShow may preselect a value. If both methods are supported it stays at 1,
     * because the Alipay check only selects when nothing is selected yet.
     */
    private int selectedPayMode = 0;// 0：没有选择支付方式 1：微信支付 2：支付宝支付

    /** 是否支持微信支付 */
    private boolean supportsWx;
    /** 是否支持支付宝 */
    private boolean supportsZfb;

    /***
     * 控件声明
     */
    private TextView titleText;
    private TextView orderNameText;// 订单名称
    private TextView orderPriceText;// 订单总价
    private RelativeLayout wxModeLayout;// 微信方式布局
    private RelativeLayout zfbModeLayout;// 支付宝方式布局
    ImageView wxRadio;// 微信单选框
    ImageView zfbRadio;// 支付宝单选框

    /**
     * 倒计时
     */
    Timer countdownTimer;
    TimerTask countdownTask;
    /**
     * Remaining time, lowered by one second for each countdownHandler message; it starts at 15:00
     * to match the text set in onCreate.
     */
    private int countdownMinutes = 15;
    private int countdownSeconds = 0;
    private TextView leftTimeText;

    /**
     * Assigned at the end of onCreate and never cleared in this class, so it keeps pointing at the
     * last created instance.
     */
    public static CheckPayActivity _instance = null;

    /**
     * Call order matters here: initView must run before getFromIntent, which writes to the text
     * views initView finds. The two mode layouts and radios must be looked up before
     * setWeixinZhifubaoShow changes them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydy_checkpay);

        initView();
        // 获取传入的参数
        getFromIntent();
        // 立即支付
        Button confirm_pay_btn = (Button) findViewById(R.id.confirm_pay_btn);
        // A non-empty PayMoney extra means top-up mode, which hides the clock and starts no timer;
        // purchase mode starts the countdown.
        if (payMoney != null && !payMoney.isEmpty()) {
            // 充值时
            ((LinearLayout) findViewById(R.id.ll_timeclock)).setVisibility(View.GONE);
            confirm_pay_btn.setText("立即充值");
        } else {
            // 非充值时
            // 倒计时的设置
            leftTimeText = (TextView) findViewById(R.id.checkpay_lefttime);
            leftTimeText.setText("15:00");
            // The TimerTask runs on the Timer's own thread, so it only posts a message and
            // countdownHandler changes the text on the main thread.
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 0;
                    countdownHandler.sendMessage(msg);
                }
            };
            countdownTimer = new Timer();
            // With zero delay the first tick arrives at once, and then one tick follows every 1000
            // ms.
            countdownTimer.schedule(countdownTask, 0, 1000);

            confirm_pay_btn.setText("确认支付");
        }

        wxModeLayout = (RelativeLayout) findViewById(R.id.rl_mode_wx);
        zfbModeLayout = (RelativeLayout) findViewById(R.id.rl_mode_zfb);
        wxModeLayout.setOnClickListener(this);
        zfbModeLayout.setOnClickListener(this);

        wxRadio = (ImageView) findViewById(R.id.checkpay_rb_wx);
        zfbRadio = (ImageView) findViewById(R.id.checkpay_rb_zfb);

        // 微信和支付宝是否显示的判断处理
        setWeixinZhifubaoShow();

        confirm_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 选择支付方式
                if (selectedPayMode == 0) {
                    // Reached only when neither method was supported, because tapping a row always
                    // sets 1 or 2.
                    Toast.makeText(CheckPayActivity.this, "请选择一种支付方式", Toast.LENGTH_SHORT).show();

                } else if (selectedPayMode == 1) {
                    // 微信支付
                    WeixinPayRequest weixinPayReq = new WeixinPayRequest(250003, CheckPayActivity.this);
                    // Purchase mode sends the intent's order fields and trade number with flag
                    // "0"; top-up mode sends fixed labels, an empty trade number and flag "1". The
                    // fee goes in fen: "12.34" becomes Math.round(12.34f * 100) = 1234. A null or
                    // non-numeric totalFee throws at this conversion.
                    if (payMoney == null || payMoney.isEmpty()) {// 非充值
                        // total_fee: 单位是 分
                        weixinPayReq
                                .setOrderParams(mallName, subject, category, body, image,
                                        "" + Math.round(Float.valueOf(totalFee) * 100), out_trade_no, "0");

                        boolean isRecharging = true;
                        User user = UserManager.getInstance().getUser();
                        // The user is attached only when logged in with userType "1"; otherwise
                        // the request goes without one.
                        isRecharging = (user != null && user.userType().equals("1")) ? true : false;
                        if (isRecharging) {
                            weixinPayReq.setUser(user);
                        }

                    } else {// 充值
                        // total_fee: 单位是 分
                        weixinPayReq.setOrderParams("", "充值", "", "金额", "", "" + Math.round(Float.valueOf(totalFee) * 100),
                                "", "1");
                        boolean isRecharging = true;
                        User user = UserManager.getInstance().getUser();
                        isRecharging = (user != null && user.userType().equals("1")) ? true : false;
                        if (isRecharging) {
                            weixinPayReq.setUser(user);
                        }
                    }
                    // The server's reply comes back to onHttpResponse under id 250003.
                    RequestManager.getInstance().addRequest(weixinPayReq);

                } else if (selectedPayMode == 2) {
                    // 支付宝支付
                    ZhifubaoPayRequest zhifubaoPayReq = new ZhifubaoPayRequest(250002, CheckPayActivity.this, 1);
                    if (payMoney == null || payMoney.isEmpty()) {// 非充值
                        // Unlike the WeChat request, this one gets totalFee as the raw yuan string
                        // with no conversion.
                        zhifubaoPayReq.setOrderParams(mallName, subject, category, body, image, totalFee, out_trade_no,
                                "0");

                        boolean isRecharging = false;
                        User user = UserManager.getInstance().getUser();
                        isRecharging = (user != null && user.userType().equals("1")) ? true : false;
                        if (isRecharging) {
                            zhifubaoPayReq.setUser(user);
                        }
                        RequestManager.getInstance().addRequest(zhifubaoPayReq);

                        Toast.makeText(CheckPayActivity.this, "支付宝支付", Toast.LENGTH_SHORT).show();

                    } else {// 充值
                        zhifubaoPayReq.setOrderParams("", "充值", "", "金额", "", totalFee, "", "1");
                        boolean isRecharging = true;
                        User user = UserManager.getInstance().getUser();
                        isRecharging = (user != null && user.userType().equals("1")) ? true : false;
                        if (isRecharging) {
                            zhifubaoPayReq.setUser(user);
                        }
                        // Both Alipay branches end in onHttpResponse under id 250002.
                        RequestManager.getInstance().addRequest(zhifubaoPayReq);
                    }
                }

            }
        });
        _instance = this;
    }

    /**
     * Handles taps on the two payment rows. It swaps the radio icons and stores the choice that
     * the pay button reads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mode_wx:
                zfbRadio.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                wxRadio.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
                selectedPayMode = 1;
                break;
            case R.id.rl_mode_zfb:
                zfbRadio.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
                wxRadio.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                selectedPayMode = 2;
                break;
        }
    }

    /**
     * Created anew in each WeChat response, using the appid that response returned.
     */
    private IWXAPI wxApi;

    /**
     * 控件初始化
     */
    public void initView() {
        titleBar = (RelativeLayout) findViewById(R.id.checkpay_title);
        titleText = (TextView) findViewById(R.id.activity_bar_title);
        ThemeViewUtils.setHeadBackground(titleBar);
        ThemeViewUtils.setTitleTextColor(titleText);
        orderNameText = (TextView) findViewById(R.id.tv_order_name);
        orderPriceText = (TextView) findViewById(R.id.tv_order_price);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * 返回点击处理
     */
    public void onBackPressClick(View view) {
        // Delegates to onBackPressed, which already finishes the activity with a transition.
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    // 支付宝支付结果处理
    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {
        // Runs on the main thread and acts only on what=1, which carries the raw string from
        // PayTask.pay; PayResult splits it into status and result.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 支付服务返回的信息
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();// 9000 表示支付成功
                    // 9000 only reports the client-side result. The server still has to verify
                    // resultInfo through PayVerifyRequest, and its reply arrives as 250005.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CheckPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        // 支付成功回调请求验签和扣款并完成交易
                        PayVerifyRequest verifyPayReq = new PayVerifyRequest(250005, CheckPayActivity.this);
                        verifyPayReq.setResultInfo(resultInfo);
                        RequestManager.getInstance().addRequest(verifyPayReq);

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // No verification request is sent for this status, so the screen stays
                        // open without completing the trade.
                        Toast.makeText(CheckPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // 其他值判断为支付失败
                        Toast.makeText(CheckPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onHttpStart(HttpRequest httpRequest) {
    }

    /**
     * Empty: a failed request shows nothing and leaves the screen as it is.
     */
    @Override
    public void onHttpError(HttpRequest httpRequest) {
    }

    @Override
    public void onHttpResponse(HttpRequest httpRequest) {
        // Each case below reads the JSON payload through res.data.
        HttpResponse res = (HttpResponse) httpRequest.getResponse();
        switch (httpRequest.getRequestId()) {
            case 250002:// 去支付宝支付
                // The server's trade number replaces the intent's value. The full signed order
                // string comes from getContent, not from data.
                out_trade_no = res.data.get("out_trade_no").getAsString();
                payOrderInfo = res.getContent();
                // Only "¬ify_url" is rewritten to "&notify_url". The rest of the order string goes
                // to PayTask unchanged.
                payOrderInfo = payOrderInfo.replace("¬ify_url", "&notify_url");
                // 新建任务
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(CheckPayActivity.this);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(payOrderInfo, true);

                        // The result crosses back to the main thread as message what=1 for
                        // payResultHandler.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        payResultHandler.sendMessage(msg);
                    }
                };
                // 异步调用
                Thread payThread = new Thread(payRunnable);
                // PayTask.pay blocks until the user leaves the payment screen, so it runs on this
                // new thread and not on the main thread.
                payThread.start();
                break;

            case 250003:// 去微信支付
                // A reply without out_trade_no means no prepay order was created; the server's msg
                // is shown instead.
                if (res.data.get("out_trade_no") == null) {
                    // 微信支付发起未成功
                    Toast.makeText(this, res.data.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                out_trade_no = res.data.get("out_trade_no").getAsString();

                // 微信支付操作
                JsonObject weixinJson = res.data;
                try {
                    // Every field except packageValue comes from the server-signed object
                    // data.body, and packageValue is a constant. A missing field throws, and the
                    // catch below shows the exception message.
                    PayReq req = new PayReq();
                    JsonObject jsonObj = weixinJson.getAsJsonObject("body");
                    req.appId = jsonObj.get("appid").getAsString();
                    req.nonceStr = jsonObj.get("noncestr").getAsString();
                    req.packageValue = "Sign=WXPay";
                    req.partnerId = jsonObj.get("partnerid").getAsString();
                    req.prepayId = jsonObj.get("prepayid").getAsString();
                    req.timeStamp = jsonObj.get("timestamp").getAsString();
                    req.sign = jsonObj.get("sign").getAsString();

                    // 将该app注册到微信
                    wxApi = WXAPIFactory.createWXAPI(this, req.appId);
                    wxApi.registerApp(req.appId);
                    if (!wxApi.isWXAppInstalled()) {
                        ToastHelper.show(CheckPayActivity.this, "支付失败,您还没有安装微信!", Toast.LENGTH_LONG);
                        ToastHelper.cancel();
                    }
                    else {
                        wxApi.sendReq(req);
                    }
                } catch (Exception e) {
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

            case 250005:// 支付成功回调请求验签和扣款并完成交易
                // 验签未通过时订单仍未支付
                if (!res.data.get("code").getAsString().equals("1")) {
                    Toast.makeText(this, res.data.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Top-up mode goes to My_PaySelectActivity. Purchase mode opens the order detail
                // page: a trade number "A1" gives a URL ending in "?flag=1&out_trade_no=A1". Both
                // paths finish this screen.
                if ((payMoney != null) && (!payMoney.isEmpty())) {// 充值
                    Intent intent2 = new Intent(this, My_PaySelectActivity.class);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    finish();
                } else {// 购买
                    Intent intent2 = new Intent(this, WebSrcViewActivity.class);
                    intent2.putExtra("source_url", UrlConfig.orderDetail + "?flag=1&out_trade_no=" + out_trade_no);
                    intent2.putExtra("page_type", "interactWeb");
                    startActivity(intent2);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    finish();
                }
                break;

        }

    }

    /**
     * 获取传入的参数
     */
    public void getFromIntent() {
        // 提取数据
        Intent in = getIntent();
        mallName = in.getStringExtra("mall_name");
        subject = in.getStringExtra("subject");
        category = in.getStringExtra("category");
        body = in.getStringExtra("body");
        image = in.getStringExtra("image");
        totalFee = in.getStringExtra("total_fee");

        // Writes to views that initView looked up, so that call must come first.
        orderNameText.setText("订单名称：" + subject);
        orderPriceText.setText("订单总价：￥" + totalFee);
        titleText.setText(R.string.order_pay);

        // Both default to false, so an intent without these extras hides both rows and leaves no
        // method selected.
        supportsWx = in.getBooleanExtra("isWx", false);
        supportsZfb = in.getBooleanExtra("isAli", false);

        // The caller's trade number. Purchase-mode requests send it, top-up requests send an empty
        // one, and the next pay response replaces it.
        out_trade_no = in.getStringExtra("out_trade_no");
        // 新订单尚未完成: 上一笔混合支付留下的完成标志不能挡住微信取消时的上报
        MixPayActivity.ifOrderFinish = false;

        payMoney = in.getStringExtra("PayMoney");
        // Saved on every entry, including when the extra is missing.
        SharedPrefs.getInstance().putString("PayMoney", payMoney);
        if (payMoney != null && !payMoney.isEmpty()) {
            orderNameText.setVisibility(View.GONE);
            orderPriceText.setText(payMoney + "元");
            titleText.setText("充值");
            // From this point totalFee holds the top-up amount, and both pay requests send that
            // value.
            totalFee = payMoney;
        }

    }

    /**
     * 获取SDK版本号
     */
    public void getSDKVersion() {
        // Creates a PayTask only to read its version and show it in a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * 微信,支付宝是否显示操作
     */
    public void setWeixinZhifubaoShow() {
        // WeChat is checked first, so when both methods are supported WeChat ends up selected.
        if (supportsWx == true) {// 微信有效
            wxModeLayout.setVisibility(View.VISIBLE);
            if (selectedPayMode == 0) {
                zfbRadio.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                wxRadio.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
                selectedPayMode = 1;
            }
        } else {// 微信无效
            wxModeLayout.setVisibility(View.GONE);
        }

        if (supportsZfb == true) {// 支付宝有效
            zfbModeLayout.setVisibility(View.VISIBLE);
            if (selectedPayMode == 0) {
                zfbRadio.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
                wxRadio.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                selectedPayMode = 2;
            }
        } else {
            zfbModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each message takes off one second and prints MM:SS with zero padding. At 0:00 it shows "Time
     * out !", stops the timer and finishes the activity. For example 00:10 becomes 00:09 through
     * the minutes-zero branch.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (countdownMinutes == 0) {
                if (countdownSeconds == 0) {
                    leftTimeText.setText("Time out !");
                    // Cancelling the Timer stops further ticks; nulling both fields stops a
                    // finished countdown from being reused.
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    if (countdownTask != null) {
                        countdownTask = null;
                    }
                    finish();
                }
                else {
                    countdownSeconds--;
                    if (countdownSeconds >= 10) {
                        leftTimeText.setText("0" + countdownMinutes + ":" + countdownSeconds);
                    }
                    else
                        leftTimeText.setText("0" + countdownMinutes + ":0" + countdownSeconds);
                }

            }
            else {
                // Borrows a minute: 15:00 becomes 14:59, and 10:00 becomes 09:59 with the leading
                // zero added.
                if (countdownSeconds == 0) {
                    countdownSeconds = 59;
                    countdownMinutes--;
                    if (countdownMinutes >= 10) {
                        leftTimeText.setText(countdownMinutes + ":" + countdownSeconds);
                    }
                    else
                        leftTimeText.setText("0" + countdownMinutes + ":" + countdownSeconds);
                }
                else {
                    countdownSeconds--;
                    if (countdownSeconds >= 10) {
                        if (countdownMinutes >= 10) {
                            leftTimeText.setText(countdownMinutes + ":" + countdownSeconds);
                        }
                        else
                            leftTimeText.setText("0" + countdownMinutes + ":" + countdownSeconds);
                    }
                    else {
                        // Pads only the seconds, so 12:10 ticks to 12:09.
                        if (countdownMinutes >= 10) {
                            leftTimeText.setText(countdownMinutes + ":0" + countdownSeconds);
                        }
                        else
                            leftTimeText.setText("0" + countdownMinutes + ":0" + countdownSeconds);
                    }

                }
            }

        }
    };

}
