/*
 * Builds the sign-in HTTP requests for the list, detail, sign-in, sign-out and user-list calls.
 * Each setXxxParams method stores an endpoint under getBaseUrl(), calls setMethod(1, false) and
 * adds form parameters, so one of them must run before the request is queued, since getUrl returns
 * null until then. The request id given at construction is what the listener switches on when the
 * reply comes back. parseResponse parses the body with Gson, stores the object on the request,
 * runs handleResult and hands back the raw string.
 */
package com.veldania.souyue.signin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;

public final class SignInRequest extends BaseRequest {

    static final int HTTP_SIGN_LIST = 221001;// 头部列表
    public static final int HTTP_SIGN_IN = 221003;//签到
    public static final int HTTP_SIGN_OUT = 221004;//签退
    //获取签到用户列表
    public static final int HTTP_SIGN_USER_LIST = 221005;

    /**
     * Read once at construction; every params method takes names and ids from it.
     */
    private User user;
    private String url;

    public SignInRequest(int reqid, HttpListener response) {
        super(reqid, response);
        user = UserManager.getInstance().getUser();
    }

    @Override
    public final int getRequestType() {
        return 0;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    /***
     * 列表
     */
    public final void setListParams() {
        setMethod(1, false);
        url = getBaseUrl() + "SignApi/activelists";
        addParam("syname", user.userName());
    }

    /***
     * 详情
     */
    public final void setDetailParams(String aid) {
        url = getBaseUrl() + "SignApi/activedetail";
        setMethod(1, false);
        addParam("aid", aid);
        addParam("syname", user.userName());
    }

    /***
     * 签到
     */
    public final void setSignInParams(String aid) {
        url = getBaseUrl() + "SignApi/signin";
        setMethod(1, false);
        addParam("aid", aid);
        // Sign-in and sign-out send the same fields and differ only in endpoint; tel is always
        // empty and addr falls back to an empty string when the preference is unset.
        addParam("name", user.name());
        addParam("sex", user.getSex() + "");
        addParam("tel", "");
        addParam("userid", user.userId() + "");
        addParam("nickname", user.name());
        addParam("syname", user.userName());
        addParam("addr", SharedPrefs.getInstance().getString("KEY_ADDRESS_SIGNIN", ""));//地址
    }

    /***
     * 签退
     */
    public final void setSignOutParams(String aid) {
        url = getBaseUrl() + "SignApi/signout";
        setMethod(1, false);
        addParam("aid", aid);
        addParam("name", user.name());
        addParam("sex", user.getSex() + "");
        addParam("tel", "");
        addParam("userid", user.userId() + "");
        addParam("nickname", user.name());
        addParam("syname", user.userName());
        addParam("addr", SharedPrefs.getInstance().getString("KEY_ADDRESS_SIGNIN", ""));//地址
    }

    /***
     * 签到用户列表
     *
     * @param aid
     *            活动id
     */
    public final void setUserListParams(String aid) {
        url = getBaseUrl() + "SignApi/signlists";
        setMethod(1, false);
        addParam("aid", aid);
    }

    @Override
    public final Object parseResponse(HttpRequest clazz, String response) throws Exception {
        if (response == null) {
            throw new Exception("response is null");
        }
        // The cast assumes a JSON object at the top level; an array or primitive body throws
        // ClassCastException.
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
        clazz.setJson(jsonObject);
        handleResult(clazz);
        // Returning the raw string rather than the parsed object is what makes the activities'
        // instanceof String checks pass.
        return response;
    }
}
