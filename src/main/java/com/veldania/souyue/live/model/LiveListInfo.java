/*
 * List item shared by live and replay rows: room and anchor objects, share link, title, preview
 * id, thumbnail and a raw sortInfo object. Every field has only a getter, so values come from
 * JSON, and a missing nested object reads as null.
 */
package com.veldania.souyue.live.model;

import com.google.gson.JsonObject;

/**
 * 列表项：直播 / 回放 (viewType 10000, 10002)。
 */
public class LiveListInfo extends BaseDelegatedMod {
    private LiveRoom liveRoom;
    private LiveAnchorInfo anchorInfo;
    private String shortUrl;
    private String title;
    private long foreshowId;
    private String liveThumb;
    private JsonObject sortInfo;

    /**
     * Gson / BaseDelegatedModAdapter 用的无参构造，没有信封。
     */
    public LiveListInfo() {
        super(null);
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public LiveAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getForeshowId() {
        return foreshowId;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public JsonObject getSortInfo() {
        return sortInfo;
    }
}
