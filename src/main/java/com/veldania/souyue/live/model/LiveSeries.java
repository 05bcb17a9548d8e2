/*
 * Series list item with an id, title and thumbnail. sortInfo is kept as a raw JsonObject rather
 * than a typed class, so callers read its keys themselves.
 */
package com.veldania.souyue.live.model;

import com.google.gson.JsonObject;

/**
 * 列表项：系列直播 (viewType 10003)。
 */
public class LiveSeries extends BaseDelegatedMod {
    private long foreshowId;
    private String title;
    private String liveThumb;
    private JsonObject sortInfo;

    /**
     * Gson / BaseDelegatedModAdapter 用的无参构造，没有信封。
     */
    public LiveSeries() {
        super(null);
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

    /**
     * Returns the raw object, or null when the item had no sortInfo key.
     */
    public JsonObject getSortInfo() {
        return sortInfo;
    }
}
