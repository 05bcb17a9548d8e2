/*
 * Room-info reply holding a detail record and a host. Only the record has a setter, so a caller
 * can replace it after parsing. The host can only be changed by parsing.
 */
package com.veldania.souyue.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.LiveInfoJson;
import com.veldania.souyue.live.model.LiveUserInfo;
import com.veldania.souyue.live.net.BaseResponse;

/**
 * 直播间信息 (live/live.info.groovy, live/pgc/live.info.groovy)：直播详情 record 和主播 host。
 */
public class LiveGetRoomInfo extends BaseResponse {

    private LiveInfoJson record;
    private LiveUserInfo host;

    /**
     * json 是信封（可为空对象），不会从中读取 record / host；Gson 解析 body 时不走这里。
     */
    public LiveGetRoomInfo(JsonObject json) {
        super(json);
    }

    /**
     * null unless body parsing or setRecord filled it.
     */
    public LiveInfoJson getRecord() {
        return record;
    }

    public void setRecord(LiveInfoJson record) {
        this.record = record;
    }

    public LiveUserInfo getHost() {
        return host;
    }
}
