/*
 * Shows one sign-in event's details and lets the user sign in or sign out of it. onCreate reads
 * the event model from the intent, wires the action button and sends the detail request (id
 * 221002). onHttpResponse parses the detail JSON, fills the text fields and uses bindSignItem to
 * pick which record rows and button state to show. A successful sign-in (221003) or sign-out
 * (221004) sets pendingToast and isChanged and reloads the detail, and the toast is shown when
 * that reload arrives. Back always returns isChanged to SignInListActivity, and TimeHandler writes
 * an HH:mm clock from the millisecond values its messages carry.
 */
package com.veldania.souyue.signin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.league.wheel.WheelDialog;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.utils.AppExecutor;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.view.ConfirmDialog;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import http.HttpRequest;
import http.RequestManager;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class SignInDetailActivity extends BaseActivity {
    /**
     * Detail parsed from the latest 221002 response; it stays null until the first one arrives,
     * and bindSignItem reads its start, end and current times.
     */
    private SignInModel detail;
    /**
     * Taken from the intent model and reused to reload the detail after a sign-in or sign-out
     * succeeds.
     */
    private String activityId;
    private LinearLayout signButton;
    private TextView descText,timeText,placeText;
    private View signInView,signOutView,descView,noneView;
    private TextView signOutTimeView;
    /**
     * Set by a successful sign-in or sign-out, shown once when the following detail response
     * arrives, then cleared; the empty default makes the length check skip it.
     */
    private String pendingToast ="";
    /**
     * Becomes true once any sign-in or sign-out returns code "200", and is sent back under
     * "ISCHANGE" when leaving.
     */
    boolean isChanged;
    TextView signButtonText;
    TimeHandler timeHandler;
    /**
     * Set true when the clock task starts; set false when the event is finished or not yet
     * started, on destroy, or when TimeHandler finds the activity gone.
     */
    boolean timing;
    ConfirmDialog exitDialog;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydy_sign_in_detail_activity);
        // The intent must carry a SignInModel under "SIGNMEDLE", because model.a_name and model.id
        // are read below without a null check.
        final SignInModel model= (SignInModel) getIntent().getSerializableExtra("SIGNMEDLE");
        timing=false;
        timeHandler=new TimeHandler(this);
        TextView titleView = (TextView) findViewById(R.id.activity_bar_title);
        headLayout = (RelativeLayout) findViewById(R.id.ydy_sign_in_head);
        ThemeViewUtils.setHeadBackground(headLayout);
        ThemeViewUtils.setTitleTextColor(titleView);
        progressDialog=new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        loadingView = new LoadingStateView(this, findViewById(R.id.ll_data_loading));
        String title=model.a_name;
        // A null or empty event name falls back to the fixed title.
        if (title==null || title.length()==0){
            title="签到详情页";
        }
        ((TextView) findViewById(R.id.activity_bar_title)).setText(title);
        signOutTimeView=(TextView) findViewById(R.id.ydy_sign_out_time_tv);
        descText= (TextView) findViewById(R.id.ydy_sing_in_desc_content_tv);
        timeText= (TextView) findViewById(R.id.ydy_sing_in_time_content_tv);
        placeText= (TextView) findViewById(R.id.ydy_sing_in_place_content_tv);
        signInView=findViewById(R.id.ydy_gign_in_detail_signin_view);
        signOutView=findViewById(R.id.ydy_gign_in_detail_signout_view);
        descView=findViewById(R.id.ydy_gign_in_detail_desc_view);
        noneView=findViewById(R.id.ydy_gign_in_detail_none_view);
        signButton= (LinearLayout) findViewById(R.id.ydy_sign_out_view);
        signButtonText= (TextView) findViewById(R.id.ydy_sign_in_tv);
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is chosen from the button's current label, which onHttpResponse and
                // bindSignItem set to 签到, 签退 or an empty string; any other label, such as the
                // empty one before the event starts, makes a click do nothing.
                String btext=signButtonText.getText().toString();
                if ("签到".equals(btext)){
                    // The progress dialog is only reshown when not already visible, but every tap
                    // while the label reads 签到 still queues a new request.
                    if (progressDialog!=null && !progressDialog.isShowing()){
                        progressDialog.setMessage("正在签到，请稍后...");
                        progressDialog.show();
                    }
                    // Id 221003 marks a sign-in; onHttpResponse and onHttpError switch on the same
                    // id.
                    SignInRequest signInRequest=new SignInRequest(221003,SignInDetailActivity.this);
                    signInRequest.setSignInParams(model.id);
                    RequestManager.getInstance().addRequest(signInRequest);
                }else if ("签退".equals(btext)){
                    // A confirm dialog is built only when none exists or the previous one has
                    // closed, so repeated taps don't stack dialogs.
                    if (exitDialog==null || !exitDialog.isShowing()) {
                        exitDialog = new ConfirmDialog(SignInDetailActivity.this, R.layout.ydy_sign_in_exit_dialog, new WheelDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object o) {
                                if (progressDialog!=null && !progressDialog.isShowing()){
                                    progressDialog.setMessage("正在签退，请稍后...");
                                    progressDialog.show();
                                }
                                // The sign-out request (id 221004) is only sent from the confirm
                                // callback, after the user agrees.
                                SignInRequest signInRequest=new SignInRequest(221004,SignInDetailActivity.this);
                                signInRequest.setSignOutParams(model.id);
                                RequestManager.getInstance().addRequest(signInRequest);
                            }
                        });
                        exitDialog.show();
                    }
                }
            }
        });
        // All four record views start hidden; the detail response decides which to show.
        signInView.setVisibility(View.GONE);
        signOutView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
        noneView.setVisibility(View.GONE);
        activityId=model.id;
        pendingToast="";
        isChanged=false;
        // Results of this load arrive in onHttpResponse under id 221002.
        loadDetail(activityId);
    }

    @Override
    public void onBackPressed() {
            // Back always finishes with RESULT_OK and the ISCHANGE extra, so the list can tell
            // whether anything was signed.
            Intent inte = new Intent(SignInDetailActivity.this,
                    SignInListActivity.class);
            inte.putExtra("ISCHANGE",isChanged);
            this.setResult(Activity.RESULT_OK, inte);
            this.finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onKeyDown(int arg0, KeyEvent arg1) {
        // The back key is routed to onBackPressed so the result is set the same way.
        if (arg0 == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(arg0, arg1);
        }
    }

    // type 0 binds the sign-in record, any other value the sign-out record
    private void bindSignItem(View view, String address, String time, String status, boolean activeFinish, int type, boolean isEnd) {
        // The row is made visible first and branches below may hide it again; a status of "1" or
        // "2" needs time in "yyyy-MM-dd HH:mm:ss" form, since substring(11,16) cuts out HH:mm.
        view.setVisibility(View.VISIBLE);
        TextView tv=(TextView) view.findViewById(R.id.ydy_sign_in_include_tv);
        TextView tv_down_line = (TextView) view.findViewById(R.id.ydy_sign_in_down_line);
        TextView tv_in = (TextView) view.findViewById(R.id.ydy_sign_in_desc_in_tv);
        TextView tv_out = (TextView) view.findViewById(R.id.ydy_sign_in_desc_out_tv);
        TextView tv_location = (TextView) view.findViewById(R.id.ydy_sing_in_location_tv);
        RelativeLayout rl_localet_out=(RelativeLayout) view.findViewById(R.id.ydy_sign_in_out_view);
        // A null or empty address shows the fixed placeholder text.
        tv_location.setText(address==null || address.length()==0?"未获取到地址":address);
        if (type==0){
            tv_in.setText("签到");
           // Sign-in status "0" has no time; what shows depends on compareTime of start and
           // current time and on isEnd.
           if ("0".equals(status)){
               if (SignInListAdapter.compareTime(detail.a_start_time, detail.curr_time) >= 0) {
                   // isEnd is the caller's afterEnd flag (current time past a_end_time); then a
                   // red 未签到 row is shown with its location row hidden.
                   if (isEnd){
                       tv.setText("未签到");
                       tv.setTextColor(getResources().getColor(R.color.ydy_sign_in_red));
                       rl_localet_out.setVisibility(View.INVISIBLE);
                       view.setVisibility(View.VISIBLE);
                   }else {
                       // Otherwise the row is hidden and the button is offered as 签到.
                       signButtonText.setText("签到");
                       signButton.setBackgroundResource(R.drawable.ydy_sign_in_circle_qing_selector);
                       view.setVisibility(View.GONE);
                   }
               }else {
                   // When compareTime returns below zero, the button gets the not-started
                   // background and is disabled, and the row stays hidden.
                   signButton.setBackgroundResource(R.drawable.ydy_sign_in_not_start_detail);
                   signButton.setEnabled(false);
                   view.setVisibility(View.GONE);
               }
           }else if ("1".equals(status)){
               // For "yyyy-MM-dd 14:05:09" this shows "14:05"; a shorter string throws, and the
               // exception is caught in onHttpResponse's inner try.
               tv.setText(time.substring(11,16));
               tv.setTextColor(getResources().getColor(R.color.color_black_33));
               // Status "1" hides the side label; status "2" below shows the time in red with 迟到.
               tv_out.setVisibility(View.INVISIBLE);
           }else if ("2".equals(status)){
               tv.setText(time.substring(11,16));
               tv.setTextColor(getResources().getColor(R.color.ydy_sign_in_red));
               tv_out.setText("迟到");
               tv_out.setVisibility(View.VISIBLE);
           }

        }else {
            tv_in.setText("签退");
            // Sign-out status "0": when compareTime of end and current time is zero or less, the
            // row is hidden and the button becomes 签退, and the return skips hiding the down line.
            if ("0".equals(status)){
                if (SignInListAdapter.compareTime(detail.a_end_time, detail.curr_time) <= 0) {
                    view.setVisibility(View.GONE);
                    signButtonText.setText("签退");
                    signButton.setBackgroundResource(R.drawable.ydy_sign_in_circle_orange_selector);
                    return;
                }else {
                    // Otherwise a red 未签退 row is shown without a location.
                    tv.setText("未签退");
                    tv.setTextColor(getResources().getColor(R.color.ydy_sign_in_red));
                    rl_localet_out.setVisibility(View.INVISIBLE);
                }
            }else if ("1".equals(status)){
                tv.setText(time.substring(11, 16));
                tv_out.setText("");
                tv.setTextColor(getResources().getColor(R.color.color_black_33));
                tv_out.setVisibility(View.INVISIBLE);
                // Once a sign-out record exists (status "1" or "2"), the action button is hidden.
                signButton.setVisibility(View.GONE);
            }else if ("2".equals(status)){
                tv_out.setText("早退");
                tv.setText(time.substring(11,16));
                tv.setTextColor(getResources().getColor(R.color.ydy_sign_in_red));
                tv_out.setVisibility(View.VISIBLE);
                signButton.setVisibility(View.GONE);
            }
            // The sign-out row's down line is hidden here; onHttpResponse shows it again when both
            // statuses are "1".
            tv_down_line.setVisibility(View.INVISIBLE);
        }

    }

    private void loadDetail(String id){
        // This activity is passed to the request, and the same id 221002 is matched in
        // onHttpResponse.
        SignInRequest signInRequest=new SignInRequest(221002,this);
        signInRequest.setDetailParams(id);
        RequestManager.getInstance().addRequest(signInRequest);

    }

    @Override
    public void onHttpError(HttpRequest httpRequest) {
        super.onHttpError(httpRequest);
        // The progress dialog is dismissed on every error, whichever request failed.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        try{
            // Only sign-in and sign-out failures get a toast; a failed detail load just hides the
            // loading view.
            loadingView.hideViewNow();
            switch (httpRequest.getRequestId()){
                case 221003:
                    ToastUtils.show(this,"签到失败");
                    break;
                case 221004:
                    ToastUtils.show(this,"签退失败");
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onHttpResponse(HttpRequest httpRequest) {
        try {
            // The dialog is dismissed before the response type is checked, so it closes even when
            // the response is ignored.
            if (progressDialog!=null){
                progressDialog.dismiss();
            }
            // Only String responses are handled; anything else leaves the screen as it was.
            if (httpRequest.getResponse() instanceof String) {
                loadingView.hideViewNow();
                String jsonRes = (String) httpRequest.getResponse();
                switch (httpRequest.getRequestId()) {
                    case 221002:
                        String str = jsonRes.toString();
                        // A toast queued by a prior sign-in or sign-out is shown now, on the
                        // reload it triggered.
                        if (pendingToast.length()>0)
                            ToastUtils.show(this,pendingToast);
                        pendingToast="";
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            JSONObject datajson = jsonObject.getJSONObject("data");
                            detail=SignInModel.newInstanceWithStr(datajson);
                            // a_desc is URL-decoded as UTF-8 and then rendered as HTML.
                            descText.setText(Html.fromHtml(URLDecoder.decode(detail.a_desc, "utf-8")));
                            timeText.setText(SignInListAdapter.formatTimeRange(detail.a_start_time, detail.a_end_time));
                            placeText.setText(detail.a_address);
                            String signStr=datajson.getString("sign");
                            boolean afterEnd=false;
                            // isFinish comes from isEnded, while afterEnd is set separately by
                            // comparing the parsed current and end times.
                            boolean isFinish=SignInListAdapter.isEnded(detail.a_end_time, detail.curr_time);
                            if (SignInListAdapter.parseTime(detail.curr_time,"yyyy-MM-dd HH:mm:ss")>SignInListAdapter.parseTime(detail.a_end_time,"yyyy-MM-dd HH:mm:ss")){
                                afterEnd=true;
                            }
                            // A finished event hides the action button.
                            if (isFinish){
                                signButton.setVisibility(View.GONE);
                                timing=false;
                            }else {
                                signButton.setVisibility(View.VISIBLE);
                            }
                            long current=SignInListAdapter.parseTime(detail.curr_time,"yyyy-MM-dd HH:mm:ss");
                            timing=true;
                            // The task receives the server's current time in milliseconds as
                            // parsed from curr_time.
                            AppExecutor.getInstance().execute(new SignInDetailActivity$3(this, current));
                            // a "sign" value longer than a placeholder holds the user's sign records
                            if (signStr !=null && signStr.length()>5){
                                // The six fields are read with getString, so a missing key throws
                                // JSONException into the catch below and leaves the rest of the
                                // screen unset.
                                JSONObject signJson=datajson.getJSONObject("sign");
                                String signtime=signJson.getString("sign_time");
                                String sign_address=signJson.getString("sign_address");
                                String sign_status=signJson.getString("sign_status");
                                String sign_out_time=signJson.getString("sign_out_time");
                                String sign_out_address=signJson.getString("sign_out_address");
                                String sign_out_status=signJson.getString("sign_out_status");
                                if (detail!=null){
                                    bindSignItem(signInView,sign_address,signtime,sign_status,isFinish,0,afterEnd);
                                    bindSignItem(signOutView,sign_out_address,sign_out_time,sign_out_status,isFinish,1,afterEnd);
                                    // Both statuses "1" show the sign-out down line and the
                                    // description view; both "0" show the empty-state view.
                                    if ("1".equals(sign_out_status) && "1".equals(sign_status)){
                                        signOutView.findViewById(R.id.ydy_sign_in_down_line).setVisibility(View.VISIBLE);
                                        descView.setVisibility(View.VISIBLE);
                                    }else if ("0".equals(sign_out_status) && "0".equals(sign_status)){
                                        noneView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }else {
                                // No sign record and a finished event show only the empty-state
                                // view.
                                if (isFinish){
                                    timing=false;
                                    noneView.setVisibility(View.VISIBLE);
                                }else {
                                    // Not finished and no record: the place divider is hidden and
                                    // the button is chosen from compareTime and afterEnd.
                                    this.findViewById(R.id.ydy_sing_in_desc_place_line).setVisibility(View.GONE);
                                    if (SignInListAdapter.compareTime(detail.a_start_time, detail.curr_time) >= 0) {
                                        if (afterEnd){
                                            // Past the end with no record, a 未签到 row is bound with
                                            // status "0" and isEnd true, and the button is offered
                                            // as 签退.
                                            bindSignItem(signInView,"","","0",isFinish,0,afterEnd);
                                            signButtonText.setText("签退");
                                            signButton.setBackgroundResource(R.drawable.ydy_sign_in_circle_orange_selector);
                                        }else {
                                            signButtonText.setText("签到");
                                            signButton.setBackgroundResource(R.drawable.ydy_sign_in_circle_qing_selector);
                                        }
                                    }else {
                                        // Before the start, the label is cleared so clicks do
                                        // nothing, the clock is hidden and the not-started
                                        // background is set.
                                        timing=false;
                                        signButtonText.setText("");
                                        signOutTimeView.setVisibility(View.GONE);
                                        signButton.setBackgroundResource(R.drawable.ydy_sign_in_not_start);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 221003:
                        // Only code "200" counts as success; then isChanged is set, loading is
                        // shown and the detail is reloaded, while other codes end with just the
                        // dialog dismissed.
                        String res=new JSONObject(jsonRes).getString("code");
                        if (res.equals("200")){
                            pendingToast="签到完成";
                            isChanged=true;
                            loadingView.startLoading();
                            loadDetail(activityId);
                        }
                        break;
                    case 221004:
                        res=new JSONObject(jsonRes).getString("code");
                        if (res.equals("200")){
                            pendingToast="签退完成";
                            isChanged=true;
                            loadingView.startLoading();
                            loadDetail(activityId);
                        }
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing timing here means the flag no longer reads true once the activity is destroyed.
        timing=false;
    }

    // shows the clock time (HH:mm) carried in each message
    final class TimeHandler extends Handler {
        /**
         * A weak reference so queued messages don't hold the activity; when it is gone,
         * handleMessage only clears timing.
         */
        private final WeakReference<SignInDetailActivity> activityRef;

        public TimeHandler(SignInDetailActivity activity){
            activityRef = new WeakReference<SignInDetailActivity>(activity);
        }

        @Override
        public final void handleMessage(Message message) {
            if (activityRef.get() == null) {
                timing=false;
            } else {
                // message.obj must be a Long of epoch milliseconds, or the cast throws.
                long result = (Long) message.obj;
                SimpleDateFormat format =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = new Date(result);
                String timeStr=format.format(now);
                // Characters 11 to 16 of the formatted "yyyy-MM-dd HH:mm:ss" string are HH:mm, so
                // 14:05:09 shows "14:05".
                signOutTimeView.setText(timeStr.substring(11,16));
            }
        }
    }
}
