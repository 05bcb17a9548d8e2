package com.veldania.souyue.live.model;

/**
 * 列表项：直播 / 回放 (viewType 10000, 10002)。
 */
public class LiveListInfo extends BaseDelegatedMod {

    /**
     * Gson / BaseDelegatedModAdapter 用的无参构造，没有信封。
     */
    public LiveListInfo() {
        super(null);
    }
}
