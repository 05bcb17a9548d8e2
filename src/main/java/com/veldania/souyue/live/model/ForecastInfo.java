/*
 * Preview list item whose fields are filled by Gson, plus an isOpenRemind setter that mirrors each
 * change into the raw JSON kept by the base class.
 */
package com.veldania.souyue.live.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 列表项：直播预告 (viewType 10001)。
 */
public class ForecastInfo extends BaseDelegatedMod {
    private int liveStatus;
    private long foreshowId;
    private String title;
    private String liveThumb;
    private int isOpenRemind;
    private JsonObject sortInfo;

    /**
     * Gson / BaseDelegatedModAdapter 用的无参构造，没有信封。
     */
    public ForecastInfo() {
        super(null);
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public long getForeshowId() {
        return foreshowId;
    }

    public String getTitle() {
        return title;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public int getIsOpenRemind() {
        return isOpenRemind;
    }

    public void setIsOpenRemind(int isOpenRemind) {
        this.isOpenRemind = isOpenRemind;
        // 点击时交给 HomeSkipDelegate 的是 mJson，预约状态跟着改
        if (getmJson() != null) {
            // mJson must hold a JSON object: malformed text makes parseString throw, and a
            // non-object makes getAsJsonObject throw. The whole string is reparsed and rewritten
            // on each call; e.g. {"isOpenRemind":0,...} becomes {"isOpenRemind":1,...} when called
            // with 1.
            JsonObject json = JsonParser.parseString(getmJson()).getAsJsonObject();
            json.addProperty("isOpenRemind", isOpenRemind);
            setmJson(json.toString());
        }
    }

    public JsonObject getSortInfo() {
        return sortInfo;
    }
}
