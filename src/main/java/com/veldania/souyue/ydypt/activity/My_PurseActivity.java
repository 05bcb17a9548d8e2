/*
 * Shows the wallet screen: a header with balance and points above a list built from charges. On
 * creation it sends request 522000 for user info and, for a logged-in user, request 250004. Both
 * responses arrive in onHttpResponse, which either fills the header texts or replaces the adapter
 * data. The list gets a row only when the 250004 response enables at least one payment channel.
 * Tapping that row opens My_PaySelectActivity. Tapping the balance or points block opens a web
 * page for the current user when the network is available.
 */
package com.veldania.souyue.ydypt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tuita.sdk.AppNameProvider;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.module.MinePurse;

import fy.UserInfoRequest;

import http.RequestManager;
import http.HttpRequest;

import gg.CheckPayRequest;

import gr.PurseAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */
public class My_PurseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton backButton;

    private TextView titleText;

   
    /**
     * Balance and points views live in the inflated header, not the activity layout. They are
     * filled by the 522000 response.
     */
    private TextView purseBalanceText,integralText;		
		
    private ListView discoverList;
  
    private PurseAdapter adapter ;

    private RequestManager requestManager;

    private User user;

    /**
     * buildPurseList turns each entry into one MinePurse row. With one entry, the list shows a
     * single row, which onItemClick receives at position 1.
     */
    private  final String[] charges = {
            ""
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.my_purse);
        requestManager = RequestManager.getInstance();
        user = UserManager.getInstance().getUser();

        backButton = (ImageButton) this.findViewById(R.id.goBack);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.activity_bar_title);
        String title = getIntent().getStringExtra("title");
        // The title comes from the launching intent's "title" extra. The null check skips it when
        // the layout has no title view.
        if(titleText != null){
            titleText.setText(title);
        }
        discoverList = (ListView) findViewById(R.id.discover_list);
        adapter = new PurseAdapter(this);
        ListView listview = discoverList;
        View headview = LayoutInflater.from(this).inflate(R.layout.my_purse_head, null);
        purseBalanceText =(TextView)headview.findViewById(R.id.mine_purse_head_txtYyb);//余额数
        integralText = (TextView)headview.findViewById(R.id.mine_purse_head_txtJf);//积分数
  

        LinearLayout layyb=(LinearLayout)headview.findViewById(R.id.mine_purse_head_layoutYyb);//余额
        layyb.setOnClickListener(this);
        LinearLayout layJf =(LinearLayout)headview.findViewById(R.id.mine_purse_head_layoutJf);//积分
        layJf.setOnClickListener(this);


        //   发起异步网络请求
        UserInfoRequest infoRequest = new UserInfoRequest(522000, this);
        // Request id 522000 selects the user-info branch in onHttpResponse.
        infoRequest.setUserId(UserManager.getInstance().getUserId());
        httpManager.addRequest(infoRequest);

        // Passing false for isSelectable makes the header non-clickable as an item, but it still
        // takes position 0. The header is added before setAdapter, which older Android versions
        // require.
        listview.addHeaderView(headview, null, false);
        discoverList.setAdapter(adapter);
        discoverList.setOnItemClickListener(this);
        
        // The list starts empty, and rows appear only after a 250004 response that enables a
        // channel.
        ArrayList<MinePurse> arrayList = new ArrayList<MinePurse>();
        
        adapter.setData(arrayList);

		setTitleBarBackground(R.id.rl_login_titlebar);
		setTitleTextColor(R.id.activity_bar_title);
		
		User user = UserManager.getInstance().getUser();
        boolean isLogin = user != null && user.userType().equals("1");
        // Same login rule as the pay screen, userType "1". Without it, login opens, no channel
        // check is sent, and the list stays empty.
        if (isLogin) {
            CheckPayRequest checkPayReq = new CheckPayRequest(250004, this);
            RequestManager.getInstance().addRequest(checkPayReq);
        } else {
            NavigationUtils.openLogin(My_PurseActivity.this);
        }
    }

    @Override
    public void onHttpResponse(HttpRequest _request) {
        super.onHttpResponse(_request);
        switch (_request.getRequestId()) {
            case 250004:
                HttpResponse resp_json = (HttpResponse) _request.getResponse();
                JsonObject data = resp_json.data;
                // A code of "0" or both channels disabled leaves the list empty. An exception from
                // missing fields is caught silently, so the adapter keeps its earlier data, empty
                // since onCreate.
                if (data.get("code").getAsString().equals("0")) {
                    adapter.setData(new ArrayList<MinePurse>());
                } else {
                    try {
                        boolean aliPayEnabled = data.get("aliPayInfo").getAsBoolean();
                        boolean wxPayEnabled = data.get("wxPayInfo").getAsBoolean();
                        if (!aliPayEnabled && !wxPayEnabled) {
                            adapter.setData(new ArrayList<MinePurse>());
                        } else {
                            adapter.setData(buildPurseList());;
                        }
                    } catch (Exception e){
                    }
                }
                adapter.notifyDataSetChanged();
                break;

            case 522000:
                // The response's string form is parsed as JSON that must contain a nested
                // "userInfo" object.
                String userInfo = _request.getResponse().toString();
                userInfo = userInfo.toString();
                try {
                    JSONObject upperObj = new JSONObject(userInfo);
                    JSONObject obj = upperObj.getJSONObject("userInfo");
                    // Balance and integral must both be present, or both texts are blanked. A
                    // partial response never shows one value alone.
                    if (obj.has("balance") && obj.has("integral")) {
                        String balance = obj.getString("balance");
                        String integral = obj.getString("integral");
                        purseBalanceText.setText(balance);
                        integralText.setText(integral);
                    } else {
                    	Log.d("钱包获取信息为空", "");
                        purseBalanceText.setText("");
                        integralText.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Builds one row per charges entry. It is only called when at least one payment channel is
     * enabled.
     */
    private ArrayList<MinePurse> buildPurseList() {

        ArrayList<MinePurse> listInfos = new ArrayList<MinePurse>();
        MinePurse mMinePurse = new MinePurse();
        for (int i = 0; i < charges.length; i++) {
            mMinePurse.setCharge(charges[i]);
            listInfos.add(mMinePurse);
        }
        return listInfos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                super.onBackPressed();
                break;
            case R.id.mine_purse_head_layoutYyb://余额
                RequestManager.getInstance();
                // Both header blocks check connectivity first. When offline, a nonetworkerror
                // toast is shown instead of opening the page.
                if(!RequestManager.isNetworkAvailable(this)){
                    ToastHelper.show(My_PurseActivity.this, getString(R.string.nonetworkerror),
                            Toast.LENGTH_SHORT);
                    ToastHelper.cancel();
                }else{
                    NavigationUtils.openUrl(My_PurseActivity.this, "",buildPurseUrl(UrlConfig.getJustYybHost()), null, 1);
                }
                break;
                
            case R.id.mine_purse_head_layoutJf://积分
                RequestManager.getInstance();
                if(!RequestManager.isNetworkAvailable(this)){
                    ToastHelper.show(My_PurseActivity.this, getString(R.string.nonetworkerror),
                            Toast.LENGTH_SHORT);
                    ToastHelper.cancel();
                }else{
                    NavigationUtils.openUrl(My_PurseActivity.this, "", buildPurseUrl(UrlConfig.getJustJfHost()),null, 1);
                }        	
            	break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so position 1 is the first purse row, which leads to amount
        // selection.
        switch (position) {
            case 1:
                startActivity(new Intent(this, My_PaySelectActivity.class));
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            default:
                break;
        }
    }

    /**
     * Appends the app name and user name as query parameters: a base "B" becomes
     * "B?pfAppName=<app>&user_name=<name>". getUser() must return a user here, because userName()
     * is called on it directly.
     */
    private static String buildPurseUrl(String baseUrl){
        StringBuilder builder = new StringBuilder(baseUrl);
        builder.append("?pfAppName=").append(AppNameProvider.getAppName(MainApplication.getInstance()))
                .append("&user_name=").append(UserManager.getInstance().getUser().userName());
        return builder.toString();
    }

}
