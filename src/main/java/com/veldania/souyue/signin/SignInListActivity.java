/*
 * Shows the user's sign-in activities in a pull-to-refresh list and lets each row be signed into
 * or out of. onCreate builds the views, queues the first list request and, when the location
 * preference is off, broadcasts a start-location intent. Every request is built by SignInRequest
 * and queued on RequestManager, and replies come back to onHttpResponse or onHttpError, switched
 * on the request id. A successful sign-in or sign-out stores a message in pendingMessage and
 * re-requests the list; the message is toasted only when that list reply arrives, so the progress
 * dialog stays up across both calls. lastRefreshTime throttles pull-to-refresh.
 */
package com.veldania.souyue.signin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.league.wheel.WheelDialog;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.view.ConfirmDialog;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import http.HttpRequest;
import http.RequestManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInListActivity extends BaseActivity {
    PullToRefreshListView listView;
    protected LoadingStateView loader;
    /**
     * Handed to the adapter as the same instance; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the current rows.
     */
    ArrayList<SignInModel> signInList = new ArrayList<SignInModel>();
    private SignInListAdapter adapter;
    ProgressDialog progressDialog;
    private LinearLayout noDataView;
    /**
     * Set only after a successful sign-in or sign-out and cleared when a list reply arrives; a
     * list error leaves it set, so it is then toasted with the next successful list reply.
     */
    private String pendingMessage = "";//请求返回需要提示的信息
    /**
     * A millisecond count as a string, written whenever any reply or error arrives; empty before the
     * first one, so an early pull still sends a request.
     */
    String lastRefreshTime = "";//上次刷新时间
    /**
     * Kept so a second 签退 tap while the confirmation is still showing does not open another one.
     */
    private ConfirmDialog exitDialog;//签退弹出框

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.ydy_sign_in_list_activity);
        String title = getIntent().getStringExtra("title");
        TextView activity_bar_title = (TextView) findViewById(R.id.activity_bar_title);
        activity_bar_title.setText(StringUtils.isEmpty(title) ? "签到" : title);
        TextView title1 = (TextView) findViewById(R.id.activity_bar_title);

        headLayout = (RelativeLayout) findViewById(R.id.ydy_sign_in_head);
        ThemeViewUtils.setHeadBackground(headLayout);
        ThemeViewUtils.setTitleTextColor(title1);

        noDataView = (LinearLayout) findViewById(R.id.ydy_sign_in_no_data_iv);//无数据时显示的控件
        //初始化进度等待框
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        loader = new LoadingStateView(this, findViewById(R.id.ll_data_loading));
        listView = (PullToRefreshListView) findViewById(R.id.ydy_sign_in_lv);

        // The listener's onConfirm receives the tapped row's SignInModel and decides between
        // sign-in and sign-out from it.
        adapter = new SignInListAdapter(this, signInList, new SignInActionListener(this));//签到列表的adapter
        listView.setAdapter(adapter);
        // Only pull-down refresh is enabled; the list is always fetched whole, with no paging.
        listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String curr_time = "" + new Date().getTime();
                // Both strings are millisecond counts, so endsWith only matches when the last
                // write happened in this same millisecond: with lastRefreshTime "1005" and
                // curr_time "1005" the pull just closes the header, while with "998" a request is
                // sent.
                if (!lastRefreshTime.endsWith(curr_time)) {//始刷新时间和本次刷新时间不一致的话才发请求，否则可认为不用再刷新了
                    lastRefreshTime = curr_time;
                    requestSignInList();//刷新头部的活动列表
                } else {
                    // Without this the pull-down header would keep spinning, since no reply will
                    // arrive to complete it.
                    listView.onRefreshComplete();
                }
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });

        listView.setOnScrollingListener(new PullToRefreshBase.OnScrollingListener() {
            @Override
            public void onScrollingUp() {
            }

            @Override
            public void onScrollingDown() {
            }
        });

        // Cleared before the first load so the initial list reply shows no toast.
        pendingMessage = "";
        requestSignInList();
        // The loader is hidden again in onHttpError or on any String reply.
        loader.startLoading();
        SharedPrefs.getInstance();
        if (!SharedPrefs.getInstance().getBoolean("LOCATION_FUNCTION", false)) {//如果没有打开定位功能，发广播开始定位
            Intent intent = new Intent("com.veldania.souyue.start.location");
            sendBroadcast(intent);
        }
    }

    /***
     * 页面的请求
     */
    final void requestSignInList() {
        SignInRequest req = new SignInRequest(SignInRequest.HTTP_SIGN_LIST, this);
        // SignInRequest leaves its URL unset until setListParams runs, so this call has to come
        // before the request is queued.
        req.setListParams();
        RequestManager.getInstance().addRequest(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 with RESULT_OK and an ISCHANGE flag of true reloads; the dialog
        // shown here is dismissed when the list reply or error comes back.
        if (resultCode == RESULT_OK && requestCode == 11) {
            if (data.getBooleanExtra("ISCHANGE", false)) {
                if (progressDialog != null) {
                    progressDialog.setMessage("正在加载，请稍后...");
                    progressDialog.show();
                }
                requestSignInList();//刷新UI
            }
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        super.onHttpError(request);
        lastRefreshTime = "" + new Date().getTime();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            loader.hideViewNow();
            switch (request.getRequestId()) {
                case SignInRequest.HTTP_SIGN_LIST:
                    // Rows already held stay on screen after a failed reload, so the empty view
                    // only appears if none were loaded before.
                    if (this.signInList != null
                            && this.signInList.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    listView.onRefreshComplete();
                    break;
                // Sign-in and sign-out failures only toast; the list is not reloaded.
                case SignInRequest.HTTP_SIGN_IN:
                    ToastUtils.show(this,"签到失败");
                    break;
                case SignInRequest.HTTP_SIGN_OUT:
                    ToastUtils.show(this, "签退失败");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        try {
            lastRefreshTime = "" + new Date().getTime();
            // SignInRequest.parseResponse returns the raw body string, so any other response type
            // is ignored here, leaving the loader and dialogs as they are.
            if (request.getResponse() instanceof String) {
                loader.hideViewNow();
                String response = (String) request.getResponse();
                switch (request.getRequestId()) {
                    case SignInRequest.HTTP_SIGN_LIST:
                        if (progressDialog != null) {
                            // Dismissed here for sign-in and sign-out too, whose success paths
                            // leave the dialog up until this reload finishes.
                            progressDialog.dismiss();
                        }
                        if (pendingMessage.length() > 0) {
                            ToastUtils.show(this, pendingMessage);
                        }
                        pendingMessage = "";
                        String json = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            JSONArray data = jsonObject.getJSONArray("data");
                            String curr_time = jsonObject.getString("curr_time");
                            // An empty "data" array clears the previous rows. A missing "data" or
                            // "curr_time" key throws and is caught just below, which keeps
                            // the previous rows.
                            if (data != null) {
                                signInList.clear();
                                // getJsonData stamps every row with the reply's curr_time, a value
                                // taken from the server reply rather than the device clock.
                                signInList.addAll(getJsonData(data, curr_time));
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //如果数据集有数，隐藏无数据的图层
                        if (this.signInList != null
                                && this.signInList.size() > 0) {
                            noDataView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                        listView.onRefreshComplete();
                        break;
                    case SignInRequest.HTTP_SIGN_IN:
                        // Success means a code string of exactly "200"; a body without "code"
                        // throws and falls to the outer catch, which only logs it.
                        if (new JSONObject(response).getString("code").equals("200")) {
                            pendingMessage = "签到完成";
                            // The progress dialog stays up; the list reply that follows dismisses
                            // it and toasts pendingMessage.
                            requestSignInList();
                        } else {
                            ToastUtils.show(this, "签到失败");
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                        break;
                    case SignInRequest.HTTP_SIGN_OUT:
                        if (new JSONObject(response).getString("code").equals("200")) {
                            pendingMessage = "签退完成";
                            requestSignInList();
                        } else {
                            ToastUtils.show(this, "签退失败");
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds each element into a SignInModel and sets its curr_time to the shared value; a
     * JSONException stops the loop and returns the rows built so far, so a bad third element
     * yields the first two. The local signInList shadows the field, which is left untouched here.
     */
    public List<SignInModel> getJsonData(JSONArray jsonObject, String curr_time) {
        List<SignInModel> signInList = new ArrayList<SignInModel>();
        try {
            for (int i = 0; i < jsonObject.length(); i++) {
                SignInModel signInModel = SignInModel
                        .newInstanceWithStr(jsonObject.getJSONObject(i));
                signInModel.curr_time = curr_time;
                signInList.add(signInModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return signInList;
    }

    /***
     * 签到 和 签退的 动作监听事件 签到->签退,根据a_desc显示的文字来区分是签到还是签退
     */

    private final class SignInActionListener implements WheelDialog.ConfirmCallback {
        /**
         * Checked for null before any work, so a confirm arriving after the activity is gone does
         * nothing.
         */
        private final WeakReference<SignInListActivity> activityRef;

        public SignInActionListener(SignInListActivity signInListActivity) {
            activityRef = new WeakReference<SignInListActivity>(signInListActivity);
        }

        @Override
        public final void onConfirm(Object object) {
            if (activityRef.get() != null) {
                try {
                    final SignInModel signInModel = (SignInModel) object;
                    // Rows whose a_desc is neither 签到 nor 签退 are ignored.
                    String action = signInModel.a_desc;
                    if ("签到".equals(action)) {//告诉后台签到哪一个活动的
                        // If a dialog is already showing, its message is left as it is and the
                        // request is still sent.
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.setMessage("正在签到，请稍后...");
                            progressDialog.show();
                        }
                        SignInRequest req = new SignInRequest(SignInRequest.HTTP_SIGN_IN,
                                SignInListActivity.this);
                        req.setSignInParams(signInModel.id);
                        RequestManager.getInstance().addRequest(req);
                    } else if ("签退".equals(action)) {//告诉后台签退哪一个活动的
                        // A new confirmation dialog is built only when none is showing; the
                        // sign-out request goes out only after the user confirms in it, while
                        // sign-in is sent at once.
                        if (exitDialog == null
                                || !exitDialog.isShowing()) {
                            exitDialog = new ConfirmDialog(SignInListActivity.this,
                                    R.layout.ydy_sign_in_exit_dialog, new WheelDialog.ConfirmCallback() {
                                @Override
                                public final void onConfirm(Object callbackData) {
                                    if (progressDialog != null && !progressDialog.isShowing()) {
                                        progressDialog.setMessage("正在签退，请稍后...");
                                        progressDialog.show();
                                    }
                                    SignInRequest signOutRequest = new SignInRequest(SignInRequest.HTTP_SIGN_OUT, SignInListActivity.this);
                                    // signInModel is captured from the enclosing callback, so
                                    // confirming signs out of the row that opened the dialog.
                                    signOutRequest.setSignOutParams(signInModel.id);
                                    RequestManager.getInstance().addRequest(signOutRequest);
                                }
                            });
                            exitDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
