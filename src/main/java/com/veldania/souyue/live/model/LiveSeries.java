package com.veldania.souyue.live.model;

/**
 * 列表项：系列直播 (viewType 10003)。
 */
public class LiveSeries extends BaseDelegatedMod {

    /**
     * Gson / BaseDelegatedModAdapter 用的无参构造，没有信封。
     */
    public LiveSeries() {
        super(null);
    }
}
