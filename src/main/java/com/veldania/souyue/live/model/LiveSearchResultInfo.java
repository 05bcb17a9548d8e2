package com.veldania.souyue.live.model;

/**
 * 列表项：搜索结果 (viewType 10005)。
 */
public class LiveSearchResultInfo extends BaseDelegatedMod {

    /**
     * Gson / BaseDelegatedModAdapter 用的无参构造，没有信封。
     */
    public LiveSearchResultInfo() {
        super(null);
    }
}
