/*
 * Hosts an organization card page in a web view under a loading overlay, appending user, device,
 * app and location parameters to the page URL before loading it. newInstance stores arguments that
 * onCreate reads back; onViewCreated then wires the web view, its loading state and a group-list
 * broadcast receiver, and loads the page. Clicks raised from page script arrive in onJSClick,
 * which opens friend invites, IM groups or login and passes other clicks to JsClickHandler. An
 * invite click sets a flag so the URL is rebuilt and reloaded on the next onResume.
 */
package com.veldania.souyue.activeshow.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tuita.sdk.AppNameProvider;
import com.tuita.sdk.im.db.module.Group;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.module.OrganizationItem;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.im.ac.GroupInfomationActivity;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.im.util.ImGroupOpener;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.AppVersion;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.webview.CBaseWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.UrlHistoryUtil;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.JsClickHandler;
import com.veldania.souyue.utils.NavigationUtils;

import router.ActivityRouter;

import http.RequestManager;

public class OrgCardFragment extends Fragment implements LoadingStateView.RefreshListener,
        JavascriptInterface.JsClickListener {
    private String url;
    private String orgId;
    private String orgLogo;
    private String orgName;
    /**
     * Set to 1 by an invite click; onResume rebuilds and reloads the page once, then resets it to
     * 0.
     */
    private int needRefreshOnResume;
    /**
     * Holds only the appended query suffix, not the base URL.
     */
    private String fullUrl;

    public OrgCardFragment() {
    }

    public static OrgCardFragment newInstance(OrganizationItem item, String orgid, String orgname, String orglogo) {
        final OrgCardFragment f = new OrgCardFragment();
        final Bundle args = new Bundle();
        // The item URL is stored under the "position" key and read back as url in onCreate.
        args.putString("position", item.getUrl());
        args.putString("orgid", orgid);
        args.putString("orgname", orgname);
        args.putString("orglogo", orglogo);
        f.setArguments(args);
        return f;
    }

    CBaseWebView webView;
    LoadingStateView loadingHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orgId = getArguments().getString("orgid");
        orgLogo = getArguments().getString("orglogo");
        orgName = getArguments().getString("orgname");
        url = getArguments().getString("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup.LayoutParams fillParentParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view is added first and the loading layout second, so the loading layout is
        // drawn on top of the page.
        FrameLayout fl = new FrameLayout(getActivity());
        fl.setLayoutParams(fillParentParams);
        webView = new CBaseWebView(getActivity());
        webView.setLayoutParams(fillParentParams);
        View view = inflater.inflate(R.layout.loading, null, false);
        fl.addView(webView);
        fl.addView(view);
        return fl;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.init();
        webView.setJsClickListener(this);
        // ll_data_loading lives inside the inflated loading layout added in onCreateView.
        loadingHelper = new LoadingStateView(getActivity(), view.findViewById(R.id.ll_data_loading));
        loadingHelper.setRefreshListener(this);
        webView.setLoadingView(loadingHelper);
        loadingHelper.showLoading();
        loadUrlWithParams();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_CIRCLE_IMGROUP_LIST");
        ReceiverUtils.register(getActivity(), groupListReceiver, intentFilter);
    }

    private void loadUrlWithParams() {
        User user = UserManager.getInstance().getUser();
        // anonymous is sent as 1 only when a user exists and that user's type is "1"; otherwise it
        // is 0.
        boolean islogin = user != null && user.userType().equals("1");
        StringBuilder sb = new StringBuilder();
        // Picks the separator: "page?a=1" gets "&userid=", "page?a=1&" gets "userid=", and "page"
        // gets "?userid=". The user id is empty when no user is present.
        if (url.contains("?")) {
            if (url.endsWith("&")) sb.append("userid=");
            else sb.append("&" + "userid=");
        } else sb.append("?userid=");

        sb.append(user != null ? user.userId() : "");
        // Location fields default to empty strings when no value is stored in SharedPrefs.
        sb.append("&version=" + AppVersion.getAppVersion()
                + "&anonymous=" + (islogin ? 1 : 0)
                + "&wifi=" + (RequestManager.getInstance().isWifi(getActivity()) ? "1" : "0")
                + "&imei=" + DensityUtils.getImei(getActivity())
                + "&appname=" + ActivityRouter.appName
                + "&api_appname=" + AppNameProvider.getAppName(MainApplication.getInstance())
                + "&v=" + AppVersion.getApiVersion()
                + "&type=" + AppVersion.type
                + "&lat=" + SharedPrefs.getInstance().getString("KEY_LAT", "")
                + "&long=" + SharedPrefs.getInstance().getString("KEY_LNG", "")
                + "&province=" + SharedPrefs.getInstance().getString("KEY_PROVINCE", "")
                + "&city=" + SharedPrefs.getInstance().getString("KEY_CITY", ""));

        // Skipped when the base URL already carries pfAppName, so the parameter is not repeated.
        if (!url.contains("pfAppName"))
            sb.append("&pfAppName=").append(AppNameProvider.getAppName(MainApplication.getInstance()));
        // The token is sent twice, as both token and sid.
        if (user != null) {
            sb.append("&token=" + user.token()
                    + "&username=" + user.userName())
                    .append("&sid=")
                    .append(user.token());

        }


        // Records the base URL, without the appended parameters.
        UrlHistoryUtil.record(getActivity(), url);
        fullUrl = sb.toString();
        webView.loadUrl(url + fullUrl);
    }

    @Override
    public void clickRefresh() {
        // Reloads the current page as it is, without rebuilding the parameters.
        webView.reload();
    }

    @Override
    public void onJSClick(JSClick jsc) {
        // Any exception, such as an id that does not parse as a long, is printed and the click is
        // dropped.
        try {
            if (jsc.isInviteFri) {
                needRefreshOnResume = 1;
                // orgId must parse as a long; the parse happens before the invite screen opens.
                AppUtils.inviteFriends(getActivity(), Long.valueOf(orgId), false, orgLogo, orgName, null, 3, false, "", "");
            } else {
                if (jsc.isInterestGroup) {
                    if (NavigationUtils.isLoggedIn()) {
                        // A group missing from ChatService opens GroupInfomationActivity in mode
                        // 3; a known group opens directly through ImGroupOpener.
                        Group mGroup = ChatService.getInstance().getGroup(Long.valueOf(jsc.getInterest_id()));
                        if (null == mGroup) {
                            Context activity = getActivity();
                            long groupId = Long.valueOf(jsc.getInterest_id());
                            String interestName = jsc.getInterest_name();
                            Intent intent = new Intent(activity, GroupInfomationActivity.class);
                            intent.putExtra("groupid", groupId);
                            intent.putExtra("mode", 3);
                            intent.putExtra("source", interestName);
                            activity.startActivity(intent);
                            ((Activity) activity).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        } else ImGroupOpener.open(getActivity(), mGroup, 0);
                    } else NavigationUtils.gotoLogin(getActivity(), true);
                }

                // Reached for every non-invite click, including interest-group clicks already
                // handled above.
                JsClickHandler.handle(getActivity(), jsc, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the parameters so the reloaded page reflects any change made during the invite
        // flow.
        if (needRefreshOnResume == 1) {
            loadUrlWithParams();
            needRefreshOnResume = 0;
        }
    }

    private BroadcastReceiver groupListReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_UPDATE_CIRCLE_IMGROUP_LIST".equals(intent.getAction())) {
                intent.getLongExtra("group_id", 0L);
                // Only pages whose URL contains getGroupChatLists are reloaded; other pages ignore
                // the broadcast.
                if (url != null && url.contains("getGroupChatLists")) {
                    webView.reload();
                }

            }

        }

    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the ReceiverUtils registration in onViewCreated.
        getActivity().unregisterReceiver(groupListReceiver);


    }


}
