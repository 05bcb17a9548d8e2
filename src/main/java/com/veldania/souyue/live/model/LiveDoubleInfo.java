/*
 * Two-column list item with a title and thumbnail, and sortInfo kept as a raw JSON object rather
 * than mapped to a class.
 */
package com.veldania.souyue.live.model;

import com.google.gson.JsonObject;

/**
 * 列表项：价值直播双列 (viewType 10007)。
 */
public class LiveDoubleInfo extends BaseDelegatedMod {
    private String title;
    private String liveThumb;
    private JsonObject sortInfo;

    /**
     * Gson / BaseDelegatedModAdapter 用的无参构造，没有信封。
     */
    public LiveDoubleInfo() {
        super(null);
    }

    public String getTitle() {
        return title;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public JsonObject getSortInfo() {
        return sortInfo;
    }
}
