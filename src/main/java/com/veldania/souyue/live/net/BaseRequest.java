/*
 * Base for the live service requests: a subclass names a path and fills a JSONObject through
 * putParam, and toParamString serializes it after adding the app, version, token, model and user
 * defaults. parseResponse decrypts the reply envelope with DesUtil, wraps the plain JSON in a
 * BaseResponse and throws HttpStatusException for any head status but 200. Subclasses call it
 * first and then map the body to their own type. deliverResponse and deliverError store the result
 * for getResponse before calling the HttpCallback.
 */
package com.veldania.souyue.live.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.DESInfo;
import com.veldania.souyue.live.utils.DesUtil;
import com.veldania.souyue.live.utils.SxbLog;

import adapter.BaseDelegatedModAdapter;
import support.UserInfoProvider;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求基类，提供data 和 url。用于继承
 */
public abstract class BaseRequest implements Serializable {

    private HttpCallback listener;
    private JSONObject params;
    private int requestId;
    private static final String TAG = BaseRequest.class.getName();
    private BaseResponse lastResponse;
    protected Gson gson = new Gson();
    /**
     * Built per instance with BaseDelegatedModAdapter registered, so list bodies that hold
     * BaseDelegatedMod values go through that adapter; gson has no adapters.
     */
    protected final Gson adapterGson;
    private JsonParser jsonParser = new JsonParser();


    public BaseRequest(int requestId, HttpCallback response) {
        this.requestId = requestId;
        this.listener = response;
        this.params = new JSONObject();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(BaseDelegatedMod.class, new BaseDelegatedModAdapter());
        adapterGson = builder.create();
    }

    public abstract String getPath();

    public final int getRequestId() {
        return this.requestId;
    }

    /**
     * An empty key throws IllegalStateException, and a null key fails on equals with a
     * NullPointerException. An existing key is replaced, so the last value wins, and a
     * JSONException is printed, not rethrown.
     */
    protected final void putParam(String key, String value) {
        if (key.equals("")) {
            throw new IllegalStateException("params is null ");
        } else {
            if (this.params.has(key)) {
                this.params.remove(key);
            }

            try {
                this.params.put(key, value);

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Same rules as the String overload, storing a JSON number.
     */
    protected final void putParam(String key, int value) {
        if (key.equals("")) {
            throw new IllegalStateException("params is null ");
        } else {
            if (this.params.has(key)) {
                this.params.remove(key);
            }

            try {
                this.params.put(key, value);

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    }

    protected final void putParam(String key, long value) {
        if (key.equals("")) {
            throw new IllegalStateException("params is null ");
        } else {
            if (this.params.has(key)) {
                this.params.remove(key);
            }

            try {

                this.params.put(key, value);

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Each default is added only if its key is absent, so a value a subclass set first, such as
     * userId, wins. userId and uid both default to the same user id. The defaults stay in params,
     * so calling again gives the same string.
     */
    public final String toParamString() throws JSONException {
        if (!this.params.has("appId")) {
            this.putParam("appId", UserInfoProvider.getAppId());
        }

        if (!this.params.has("vc")) {
            this.putParam("vc", LiveAccount.getVersionCode());
        }

        if (!this.params.has("token")) {
            this.putParam("token", UserInfoProvider.getToken());
        }

        if (!this.params.has("appModel")) {
            this.putParam("appModel", UserInfoProvider.getAppModel());
        }

        if (!this.params.has("userId")) {
            this.putParam("userId", UserInfoProvider.getUserId());

        }
        if (!this.params.has("uid")) {
            this.putParam("uid", UserInfoProvider.getUserId());
        }
        return this.params.toString();
    }


    public BaseResponse parseResponse(String res) throws Exception {
        if (TextUtils.isEmpty(res)) {
            throw new Exception("response is null !");
        }
        // The outer JSON is an envelope: DESInfo's three fields go to DesUtil.decrypt, and its
        // output is the JSON actually read.
        JsonObject jsonObject = (JsonObject) jsonParser.parse(res);
        DESInfo desInfo = gson.fromJson(jsonObject, DESInfo.class);
        String result = DesUtil.decrypt(desInfo.getLv_c(), desInfo.getLv_c_us(), desInfo.getLv_c_random());
        SxbLog.e(TAG, "result:" + result);
        try {
            // Decrypted text that is not a JSON object fails the cast, and the ClassCastException
            // reaches the caller. setHasMore receives the whole decrypted text.
            lastResponse = new BaseResponse((JsonObject) jsonParser.parse(result));
            lastResponse.setHasMore(result);
        } catch (ClassCastException e) {
            throw e;
        }
        //状态不是200时抛出异常
        if (lastResponse.getHeadStatus() != 200) {
            // lastResponse is already set here, so getResponse also shows the failed reply.
            throw new HttpStatusException(lastResponse);
        }
        return lastResponse;
    }

    public final BaseResponse getResponse() {
        return lastResponse;
    }

    public final void deliverResponse(BaseResponse response) {
        // Set before the callback, because the listener reads the result back through getResponse.
        this.lastResponse = response;
        this.listener.onHttpResponse(this);
    }

    public final void deliverError(BaseResponse response) {

        // A null response becomes one built from an empty JsonObject, so getResponse is not null
        // inside onHttpError.
        if (response != null) {
            this.lastResponse = response;
            SxbLog.i("BaseRequst", "callError status :" + lastResponse.getHeadStatus() + ",error info :" + lastResponse.getErrorInfo());
        } else {
            SxbLog.i("BaseRequst", "callError data is null");
            this.lastResponse = new BaseResponse(new JsonObject());

        }
        this.listener.onHttpError(this);


    }


}
