/*
 * Hosts web pages inside this view and turns clicks reported by page JavaScript into app actions.
 * Each constructor ends in initWebView, which installs a WebViewClient and a click listener on the
 * JavascriptInterface that the parent class provides. The listener first initialises each JSClick,
 * then tests refresh, star, star search, mall pay, continue pay and return-to-mall in that order,
 * acts on the first match, and passes anything else to JsClickHandler. Page loads started from the
 * listener are posted to the view's queue rather than made directly.
 */
package com.veldania.souyue.ydypt.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.GCTV.activity.GCTVHomeActivity;
import com.veldania.souyue.GCTV.activity.GCTVSearchActivity;
import com.veldania.souyue.R;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.User;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.JsClickHandler;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UrlHistoryUtil;
import com.veldania.souyue.utils.UserManager;

import java.io.Serializable;

/**
 * Description: 应用中心子应用webView
 */
public class CGridWebView extends CustomWebView implements Serializable {


    public CGridWebView(Context context) {
        super(context);
        initWebView();
    }

    public CGridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public CGridWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    /**
     * Called last in every constructor, so the parent is fully built before the client and
     * listener are attached.
     */
    private void initWebView() {
        setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the requested address in this same view, then returns whatever the base
                // WebViewClient returns for the same call.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        getJavascriptInterface().setJSClickListener(new JavascriptInterface.JsClickListener() {
            @Override
            public void onJSClick(final JSClick jsc) {
                try {
                    if (jsc != null) {
                        // Must run before any of the category or flag checks below, which read the
                        // values it sets up.
                        jsc.init();
                        // 刷新事件
                        if ("afb_Refresh".equals(jsc.category())) {
                            // A refresh with a null or empty url is ignored: nothing is recorded
                            // and nothing reloads.
                            if (jsc.url() != null && jsc.url().length() > 0) {
                                // 先记录地址再重新加载
                                UrlHistoryUtil.record(getContext(),jsc.url());
                                // View.post runs the load on the UI thread, whatever thread
                                // delivered the click.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadUrl(jsc.url());
                                    }
                                });
                            }
                        }
                        else if (jsc.isStar) {
                            // The view's context must be an Activity here; any other context
                            // throws, and the catch below swallows the error.
                            GCTVHomeActivity.invoke((Activity) (getContext()), jsc.getStarId(),
                                    jsc.getStarUserId(), 1001);

                        } else if (jsc.isStarSearch) {
                            Context context = getContext();
                            Intent intent = new Intent();
                            intent.setClass(context, GCTVSearchActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(
                                    R.anim.left_in, R.anim.left_out);
                        }
                        // 商城购买
                        else if(jsc.isMallPay()){
                            // 用户类型为"1"时走商城购买
                            boolean isRect = false;
                            // Only a logged-in user whose userType is exactly "1" goes to openPay;
                            // no user or any other type goes to the non-member purchase flow.
                            User mUser = UserManager.getInstance().getUser();
                            if (mUser != null
                                    && mUser.userType().equals("1")) {
                                isRect = true;
                            }
                            if (isRect) {
                                NavigationUtils.openPay(getContext(), jsc, true,true);
                            } else {
                                NavigationUtils.startNonMemberPurchase(getContext());
                            }
                        }
                        // 继续支付时加载订单列表页
                        else if(jsc.isContinuePay()){
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    SharedPrefs.getInstance();
                                    // Reads the mall address from preferences, using the fixed
                                    // test address when the key is absent.
                                    String mUrl = SharedPrefs.getString("YDYPT_MALL",
                                            "http://mall-test.example/orderlists.php");
                                    loadUrl(mUrl);
                                }
                            });
                        }
                        // 返回商城
                        else if(jsc.isReturnMall()){
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    SharedPrefs.getInstance();
                                    String mUrl = SharedPrefs.getString("YDYPT_MALL",
                                            "http://mall-test.example/orderlists.php");
                                    SharedPrefs.getInstance();
                                    // Lookup chain: the return address wins if stored, otherwise
                                    // the mall address, otherwise the fixed default.
                                    mUrl = SharedPrefs.getString("YDYPT_RETURN_MAIL", mUrl);//  这里加载返回商城页地址
                                    loadUrl(mUrl);
                                }
                            });
                        }
                        else{
                            // Categories not matched above are delegated with no third argument.
                            JsClickHandler.handle(getContext(), jsc, null);
                        }
                    }
                } catch (Exception ex) {
                    // Any failure while handling a click is printed and dropped, so one bad click
                    // cannot break the listener.
                    ex.printStackTrace();
                }
            }
        });

    }



}
