package com.veldania.souyue.live.model;

/**
 * 列表项：价值直播 / 会议预告 (viewType 10004)。
 */
public class LiveStatInfo extends BaseDelegatedMod {

    /**
     * Gson / BaseDelegatedModAdapter 用的无参构造，没有信封。
     */
    public LiveStatInfo() {
        super(null);
    }
}
