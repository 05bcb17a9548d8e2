package com.veldania.souyue.live.model;

/**
 * 列表项：直播预告 (viewType 10001)。
 */
public class ForecastInfo extends BaseDelegatedMod {

    /**
     * Gson / BaseDelegatedModAdapter 用的无参构造，没有信封。
     */
    public ForecastInfo() {
        super(null);
    }
}
