/*
 * Builds the recharge page URL. The base address comes from an integer kept in the string resource
 * souyue_interface_env, and user identity query parameters from UserInfoProvider are appended to
 * it.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;

import support.UserInfoProvider;

public final class RechargeUrlUtils {

    /**
     * 获取接口环境参数
     */
    public static int getInterfaceEnv(Context mContext) {
        // The resource is found by name at run time. A missing resource or a non-numeric value
        // throws here instead of falling back to a default.
        return Integer.parseInt(mContext.getResources().getString(mContext.getResources().getIdentifier("souyue_interface_env", "string", mContext.getPackageName())));
    }

    public static String buildRechargeUrl(Context mContext) {
        StringBuffer result = new StringBuffer();
        String url = "";
        // Values 0 and 3 pick the test host and 1 and 4 the pre-release host; 2 and any other
        // value pick the production host.
        switch (getInterfaceEnv(mContext)) {
            case 0:  // 测试接口
                url = "https://test.pay.example/payalipay/recharge";
                break;
            case 1: // 预发布接口
                url = "https://pre.pay.example/payalipay/recharge";
                break;
            case 2: // 正式发布接口
                url = "https://pay.example/payalipay/recharge";
                break;
            case 3: // 测试接口
                url = "https://test.pay.example/payalipay/recharge";
                break;
            case 4: // 预发布接口
                url = "https://pre.pay.example/payalipay/recharge";
                break;
            default:
                url = "https://pay.example/payalipay/recharge";
                break;
        }
        result.append(url);
        // userid opens the query after "?", and each later parameter is joined with "&".
        result.append("?userid=" + UserInfoProvider.getUserId());
        result.append("&openid=" + UserInfoProvider.getOpenId());
        result.append("&opid=" + UserInfoProvider.getOpId());
        result.append("&appid=" + UserInfoProvider.getAppId());
        result.append("&userName=" + UserInfoProvider.getUserName());
        result.append("&osType=Android");
        result.append("&token=" +UserInfoProvider.getToken());
        result.append("&version=" + UserInfoProvider.getVersion(mContext));
        return result.toString();
    }
}
