/*
 * Legacy preview item that maps only sortInfo, kept as a raw JSON object so every key the server
 * sends is retained.
 */
package com.veldania.souyue.live.model;

import com.google.gson.JsonObject;

/**
 * 列表项：直播预告 (旧的预告项), 翻页时取最后一项的 sortInfo.
 */
public class LiveForshow extends BaseDelegatedMod {
    private JsonObject sortInfo;

    /**
     * Gson 用的无参构造，没有信封。
     */
    public LiveForshow() {
        super(null);
    }

    public JsonObject getSortInfo() {
        return sortInfo;
    }
}
