/*
 * Shows a live or forecast page in a WebView under a title bar, with a countdown to the start
 * time, a start-live button for hosts and an appointment-reminder toggle for everyone else. The
 * static invoke methods pack the URL, time, title, host flag, forecast id and reminder state into
 * extras, and onCreate reads them back with defaults. Tapping the reminder sends an add or delete
 * request. onHttpResponse matches its request id, flips hasOpenRemind, sends a local
 * "ACTION_CHANGE_STATE" broadcast and redraws the button. Starting a live goes through a
 * confirmation dialog, then opens the create-live screen for a forecast or the main screen for a
 * new live.
 */
package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.req.AppointmentEditRequest;
import com.veldania.souyue.live.utils.LiveShareHelper;
import com.veldania.souyue.live.views.CountdownView;
import com.veldania.souyue.live.views.LiveDialog;

public class LiveWebActivity extends RightSwipeActivity implements View.OnClickListener, HttpCallback {

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_ISHOST = "EXTRA_ISHOST";
    public static final String EXTRA_TIME = "EXTRA_TIME";
    public static final String EXTRA_FOREID = "EXTRA_FOREID";
    public static final String EXTRA_HAS_OPEN_REMIND = "EXTRA_HAS_OPEN_REMIND";
    public static final String EXTRA_JUMP_FROM = "EXTRA_JUMP_FROM";
    public static final String EXTRA_LIVE_TYPE = "EXTRA_LIVE_TYPE";
    private WebView webView;
    private View startLiveButton;
    private View backButton;
    private String title;
    private String url;
    private boolean isHost;
    private String jumpFrom;//跳转来源，如push
    private TextView liveTitle;
    /**
     * 1 when the extra is absent; only types 1 and 2 give a host the start button.
     */
    int liveType;
    private CountdownView countdownView;
    private TextView foreButton;
    private View foreButtonContent;
    private FrameLayout foreHoldPlace;
    /**
     * Planned start in milliseconds since the epoch, compared with the current clock to drive the
     * countdown.
     */
    private long time;
    private String foreId;
    private boolean hasOpenRemind; // 是否开启了预约提醒
    /**
     * When passed as liveType to invoke, it stores jump-from "push" instead of a live type, so the
     * page opens with type 1 and the reminder tap does nothing.
     */
    public static final int TYPE_PUSH = 9999; //push进入
    LiveDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_web);
        setSwipeEnabled(true);

        countdownView = (CountdownView) findViewById(R.id.forecast_countdown);
        webView = (WebView) findViewById(R.id.live_web_content);
        startLiveButton = findViewById(R.id.start_live);
        startLiveButton.setOnClickListener(this);
        liveTitle = (TextView) findViewById(R.id.live_title);
        backButton = findViewById(R.id.live_web_back);
        backButton.setOnClickListener(this);
        foreButton = (TextView) findViewById(R.id.fore_btn);
        foreHoldPlace = (FrameLayout) findViewById(R.id.fore_hold_place);
        foreButtonContent = findViewById(R.id.fore_btn_content);
        foreButtonContent.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setBuiltInZoomControls(false); // 不显示缩放工具
        webSettings.setSupportMultipleWindows(true); // 支持多窗口
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // 证书校验失败时不加载页面
                handler.cancel();
            }
        });

        Intent data = getIntent();
        title = data.getStringExtra(EXTRA_TITLE);
        url = data.getStringExtra(EXTRA_URL);
        isHost = data.getBooleanExtra(EXTRA_ISHOST, false);
        time = data.getLongExtra(EXTRA_TIME, System.currentTimeMillis());
        foreId = data.getStringExtra(EXTRA_FOREID);
        hasOpenRemind = data.getBooleanExtra(EXTRA_HAS_OPEN_REMIND, false);
        jumpFrom = data.getStringExtra(EXTRA_JUMP_FROM);
        liveType = data.getIntExtra(EXTRA_LIVE_TYPE, 1);
        // A host with type 1 or 2 gets the start button; any other type, or a non-host, hides it.
        if (liveType == 2 && isHost) {//只有主持人可以有开始直播入口
            startLiveButton.setVisibility(View.VISIBLE);
        } else if (liveType == 1 && isHost) {
            startLiveButton.setVisibility(View.VISIBLE);
        } else {
            startLiveButton.setVisibility(View.GONE);
        }
        //如果是主持人，则不显示预约功能
        if (isHost) {
            foreButton.setVisibility(View.GONE);
            foreHoldPlace.setVisibility(View.GONE);
        }
        webView.loadUrl(url);
        liveTitle.setText(title);
        // A start time already in the past hides the counter; otherwise the counter runs for the
        // time left, so a start 90000 ms ahead counts down from 90000 ms and hides itself when
        // done.
        if (time - System.currentTimeMillis() < 0) {
            findViewById(R.id.counter_layout).setVisibility(View.GONE);
        } else {
            countdownView.setTotalMillis(time - System.currentTimeMillis());
            countdownView.startCountdown();
            countdownView.setListener(new CountdownView.CountdownListener() {
                @Override
                public void onFinish() {
                    //倒计时结束时，隐藏掉倒计时组件
                    findViewById(R.id.counter_layout).setVisibility(View.GONE);
                }
            });
        }

        // Draws the reminder button from the state passed in the intent.
        refreshForecastButton();
    }

    /**
     * Reserved shows grey text on the pressed background; not reserved shows dark text on the
     * normal background. It runs again after each server answer.
     */
    private void refreshForecastButton() {
        // 根据预约提醒状态，改变UI
        if (hasOpenRemind) {
            foreButton.setText("已预约");
            foreButton.setTextColor(Color.parseColor("#959595"));
            foreButton.setBackgroundResource(R.drawable.live_forecast_appointment_bg_shape_pressed);
        } else {
            foreButton.setText("预约");
            foreButton.setTextColor(Color.parseColor("#434343"));
            foreButton.setBackgroundResource(R.drawable.live_forecast_appointment_bg_shape_normal);
        }
    }

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so the context should be an Activity; no live type is
     * stored, so onCreate uses type 1.
     */
    public static void invoke(Context context, String url, long time, String title, boolean isHost, String foreId, boolean hasOpenRemind) {
        Intent intent = new Intent();
        putLiveExtras(context, intent, url, time, title, isHost, foreId, hasOpenRemind);
    }

    public static void invoke(Context context, String url, long time, String title, boolean isHost, String foreId, boolean hasOpenRemind, int liveType) {
        Intent intent = new Intent();
        // Push launches record their source instead of a live type, and the new-task flag lets a
        // non-Activity context start the page.
        if (liveType == TYPE_PUSH) {
            intent.putExtra(EXTRA_JUMP_FROM, "push");
        } else {
            intent.putExtra(EXTRA_LIVE_TYPE, liveType);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        putLiveExtras(context, intent, url, time, title, isHost, foreId, hasOpenRemind);
    }

    /**
     * Shared tail of both invoke methods: it sets the target class, fills the common extras and
     * starts the activity.
     */
    private static void putLiveExtras(Context context, Intent intent, String url, long time, String title, boolean isHost, String foreId, boolean hasOpenRemind) {
        intent.setClass(context, LiveWebActivity.class);
        intent.putExtra(EXTRA_TIME, time);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ISHOST, isHost);
        intent.putExtra(EXTRA_FOREID, foreId);
        intent.putExtra(EXTRA_FOREID, foreId);
        intent.putExtra(EXTRA_HAS_OPEN_REMIND, hasOpenRemind);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backButton.getId()) {
            finish();
        } else if (v.getId() == startLiveButton.getId()) {
            // The title and forecast id are copied at click time for the dialog's listeners to
            // use.
            Context context = this.context;
            final String title = this.title;
            final String foreId = this.foreId;
            if (dialog == null) {
                dialog = new LiveDialog(context, R.layout.live_dialog_dark);
            }
            // A new dialog is built on each click unless the current one is showing; cancel only
            // dismisses it, and touching outside does not close it.
            if (dialog == null || !dialog.isShowing()) {
                dialog = new LiveDialog(context, R.layout.live_dialog_dark);
                Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                Button confirmButton = (Button) dialog.findViewById(R.id.dialog_confirm);
                ((TextView) dialog.findViewById(R.id.dialog_message_info))
                        .setText(context.getResources().getString(R.string.live_forecast_start));
                dialog.setCanceledOnTouchOutside(false);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString(LiveConst.LIVE_TITLE, title);
                        bundle.putInt(LiveConst.LIVE_FROM, LiveConst.LIVE_FROM_PLUS);
                        bundle.putBoolean(LiveConst.LIVE_TYPE, true);
                        bundle.putBoolean(LiveConst.HALF_HOST, true);
                        bundle.putString("foreId", foreId);
                        // With a forecast id, that id is reused as liveId and the page URL and
                        // shown title go to the create-live screen; without one, LiveMainActivity
                        // opens with CREATE_LIVE set.
                        if (!TextUtils.isEmpty(foreId)) {
                            bundle.putString("liveId", foreId);
                            // 预约直播跳到创建页.
                            bundle.putString("originUrl", url);
                            bundle.putInt(CreateLiveRequest.LIVE_TYPE_KEY, CreateLiveRequest.LIVE_REWEN);

                            bundle.putString(CreateLiveRequest.LIVE_SHOWTITLE_KEY, liveTitle.getText().toString());

                            PluginContext.openCreateLive(LiveWebActivity.this, bundle);
                        } else {
                            // 新建直播, 跳到首页
                            Intent i = new Intent(LiveWebActivity.this, LiveMainActivity.class);
                            i.putExtra(LiveMainActivity.CREATE_LIVE, true);
                            startActivity(i);
                        }
                        dialog.dismiss();
                    }
                });
                // show is skipped while the activity is finishing, since showing a dialog on a
                // closing window can throw.
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        } else if (v.getId() == foreButtonContent.getId()) {
            // Taps from a push launch are ignored. Otherwise delete uses request id 1045043 and
            // add uses 696883, the same ids onHttpResponse checks.
            if (TextUtils.isEmpty(jumpFrom) || !TextUtils.equals("push", jumpFrom)) {
                if (hasOpenRemind) {
                    AppointmentEditRequest.delete(context, 1045043, this, foreId);
                } else {
                    AppointmentEditRequest.add(context, 696883, this, foreId);
                }
                // The click is logged before any server answer, whatever the outcome.
                LiveShareHelper.onAppointmentClick(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing after the window is gone may throw, so dismiss is wrapped and any exception
        // is dropped.
        countdownView.stopCountdown();
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onHttpResponse(BaseRequest request) {
        // hasOpenRemind changes only after the server answers: a delete answer clears it and
        // broadcasts 0, an add answer sets it and broadcasts 1, and any other id only redraws the
        // button.
        if (request.getRequestId() == 1045043) {
            hasOpenRemind = false;
            broadcastLiveState(0);
        } else if (request.getRequestId() == 696883) {
            hasOpenRemind = true;
            broadcastLiveState(1);
        }
        refreshForecastButton();
    }

    @Override
    public void onHttpError(BaseRequest request) {

    }

    /**
     * 广播预约状态的变化
     *
     * @param state 0--未预约  1--已预约
     */
    private void broadcastLiveState(int state) {
        // The broadcast stays inside this app's process and carries the forecast id, so a receiver
        // can tell which forecast changed.
        Intent intent = new Intent("ACTION_CHANGE_STATE");
        intent.putExtra("state", state);
        intent.putExtra("id", foreId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
