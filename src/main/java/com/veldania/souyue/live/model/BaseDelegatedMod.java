/*
 * Response object for one delegated list entry. It hands the raw JsonObject to BaseResponse and
 * adds four plain fields: a call type, a view type, a JSON string and a live id. The constructor
 * sets none of these, so they stay at 0 or null until their setters run. BaseRequest registers
 * BaseDelegatedModAdapter for this class on its adapterGson, so list parsing reaches this type
 * through that adapter.
 */
package com.veldania.souyue.live.model;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.IDontObfuscate;

public class BaseDelegatedMod extends BaseResponse implements IDontObfuscate {
    /**
     * Fixed view type codes in the 10000 range plus 20000, for comparing with the value kept in
     * viewType.
     */
    public static final int VIEW_TYPE_LIVE = 10000;
    public static final int VIEW_TYPE_FORESHOW = 10001;
    public static final int VIEW_TYPE_FORESHOW_REIVEW = 10002;
    public static final int VIEW_TYPE_FORESHOW_SERIES = 10003;
    public static final int VIEW_TYPE_FORESHOW_VALUE = 10004;
    public static final int VIEW_TYPE_SEARCH = 10005;
    public static final int VIEW_TYPE_LIVE_DOUBLE_VALUE = 10007;
    public static final int VIEW_TYPE_VALUE_BANNER = 20000;
    private int invokeType;
    private int viewType;
    private String mJson;
    private String liveId;

    public BaseDelegatedMod(JsonObject response) {
        super(response);
    }

    public int getInvokeType() {
        return invokeType;
    }

    public void setInvokeType(int invokeType) {
        this.invokeType = invokeType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getmJson() {
        return mJson;
    }

    public void setmJson(String mJson) {
        this.mJson = mJson;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
