package com.veldania.souyue.live.model;

/**
 * 列表项：价值直播双列 (viewType 10007)。
 */
public class LiveDoubleInfo extends BaseDelegatedMod {

    /**
     * Gson / BaseDelegatedModAdapter 用的无参构造，没有信封。
     */
    public LiveDoubleInfo() {
        super(null);
    }
}
