/*
 * List item for value-live or meeting previews, with the same fields as the search-result item
 * plus a raw sortInfo object. The no-argument constructor passes null to the base, so instances
 * built by parsing start without an envelope. There are no setters, so values arrive only through
 * field-level parsing.
 */
package com.veldania.souyue.live.model;

import com.google.gson.JsonObject;

/**
 * 列表项：价值直播 / 会议预告 (viewType 10004)。
 */
public class LiveStatInfo extends BaseDelegatedMod {
    private int liveStatus;
    private long foreshowId;
    private String liveThumb;
    private String url;
    private long beginTime;
    private String title;
    private int isHost;
    private int isOpenRemind;
    private JsonObject sortInfo;

    /**
     * Gson / BaseDelegatedModAdapter 用的无参构造，没有信封。
     */
    public LiveStatInfo() {
        super(null);
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public long getForeshowId() {
        return foreshowId;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public String getUrl() {
        return url;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getTitle() {
        return title;
    }

    public int getIsHost() {
        return isHost;
    }

    public int getIsOpenRemind() {
        return isOpenRemind;
    }

    public JsonObject getSortInfo() {
        return sortInfo;
    }
}
