/*
 * Shows who has and hasn't signed in to one activity, passed in as a serialized SignInModel extra.
 * onCreate attaches two tab fragments, clears the two static lists and queues a user-list request
 * for the model's id. The reply's data object carries a sign and an unsign array; each is parsed
 * into models stamped with the activity's a_end_time and curr_time, stored in the static lists,
 * counted on the radio buttons and pushed to the fragments through refresh(). The radio group
 * switches between the fragments by showing one and hiding the other.
 */
package com.veldania.souyue.signin;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import http.RequestManager;
import http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInListDetailActivity extends BaseActivity {
    private RadioButton signedButton;
    private RadioButton unsignedButton;
    private RadioGroup tabGroup;
    FragmentManager fragmentManager;
    SignInListDetailSignFragment signFragment;
    SignInListDetailNoneFragment noneFragment;

    /**
     * Static, so the rows are shared by every instance of this activity and stay in memory after
     * it finishes; onCreate clears them before each load.
     */
    public static ArrayList<SignInModel> signLists = new ArrayList<SignInModel>();
    public static ArrayList<SignInModel> unSignList = new ArrayList<SignInModel>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.ydy_sign_in_list_detail_activity);
        SignInModel signInModel = (SignInModel) getIntent().getSerializableExtra(
                "SignInModel");
        String title = "";
        // title is always empty at this point, so the bar always shows 签到详情页.
        if (title.length() == 0) {
            title = "签到详情页";
        }
        TextView title2 = (TextView) findViewById(R.id.activity_bar_title);

        headLayout = (RelativeLayout) findViewById(R.id.ydy_sign_in_head);
        ThemeViewUtils.setHeadBackground(headLayout);
        ThemeViewUtils.setTitleTextColor(title2);

        loadingView = new LoadingStateView(this,
                findViewById(R.id.ll_data_loading));
        TextView activity_bar_title = (TextView) findViewById(R.id.activity_bar_title);
        activity_bar_title.setText(title);
        unsignedButton = (RadioButton) findViewById(R.id.sign_in_detail_list_right_btn);
        signedButton = (RadioButton) findViewById(R.id.sign_in_detail_list_left_btn);
        tabGroup = (RadioGroup) findViewById(R.id.ydy_sign_in_title);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The listener reads fragmentManager and both fragments only when the checked tab
                // changes, which happens after the assignments below have run.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                switch (checkedId) {
                    case R.id.sign_in_detail_list_left_btn:
                        transaction.show(signFragment).hide(noneFragment).commit();
                        break;
                    case R.id.sign_in_detail_list_right_btn:
                        transaction.show(noneFragment).hide(signFragment).commit();
                        break;
                }

            }
        });
        fragmentManager = getSupportFragmentManager();
        // Looking the fragments up by tag reuses the ones the FragmentManager restored after a
        // recreation instead of adding duplicates; both are created together, so checking
        // signFragment alone decides for both.
        signFragment = (SignInListDetailSignFragment) fragmentManager.findFragmentByTag("signIn");
        noneFragment = (SignInListDetailNoneFragment) fragmentManager.findFragmentByTag("none");
        if (signFragment == null) {
            signFragment = new SignInListDetailSignFragment();
            noneFragment = new SignInListDetailNoneFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content, noneFragment, "none")
                    .add(R.id.content, signFragment, "signIn").commitAllowingStateLoss();
        }
        // Cleared before the request so rows left by an earlier detail page are not shown for this
        // activity.
        signLists.clear();
        unSignList.clear();
        SignInRequest signRequest = new SignInRequest(SignInRequest.HTTP_SIGN_USER_LIST, this);
        signRequest.setUserListParams(signInModel.id);
        RequestManager.getInstance().addRequest(signRequest);
        loadingView.startLoading();
    }

    @Override
    public void onHttpError(HttpRequest request) {
        super.onHttpError(request);
        try {
            loadingView.hideViewNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        try {
            if (request.getResponse() instanceof String) {
                loadingView.hideViewNow();
                String response = (String) request.getResponse();
                switch (request.getRequestId()) {
                    case SignInRequest.HTTP_SIGN_USER_LIST:
                        String json = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            JSONObject data = jsonObject.getJSONObject("data");
                            String a_end_time = data.getString("a_end_time");
                            String curr_time = data.getString("curr_time");

                            JSONArray signData = data.getJSONArray("sign");
                            // An empty or null sign array keeps the list as it was, which after
                            // onCreate's clear is empty; a missing sign key throws and skips the
                            // unsign half too. With three rows the button reads 已签到（3）人.
                            if (signData != null && signData.length() > 0) {
                                signLists.clear();
                                signLists.addAll(getJsonData(signData, a_end_time, curr_time));
                            }
                            signedButton.setText("已签到（" + signLists.size() + "）人");
                            if (signFragment != null) {
                                signFragment.refresh();
                            }

                            JSONArray unsignData = data.getJSONArray("unsign");
                            if (unsignData != null && unsignData.length() > 0) {
                                unSignList.clear();
                                unSignList.addAll(getJsonData(
                                        unsignData, a_end_time, curr_time));
                            }
                            unsignedButton.setText("未签到（" + unSignList.size() + "）人");
                            if (signFragment != null) {
                                noneFragment.refresh();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as the list page, but each model also gets the activity's a_end_time; a
     * JSONException stops the loop and returns the rows parsed so far.
     */
    public List<SignInModel> getJsonData(JSONArray jsonObject, String a_end_time,
                                         String curr_time) {
        List<SignInModel> signInList = new ArrayList<SignInModel>();
        try {
            for (int i = 0; i < jsonObject.length(); i++) {
                SignInModel signInModel = SignInModel
                        .newInstanceWithStr(jsonObject.getJSONObject(i));
                signInModel.a_end_time = a_end_time;
                signInModel.curr_time = curr_time;
                signInList.add(signInModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return signInList;
    }
}
