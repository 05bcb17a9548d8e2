package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.BaseResponse;

import java.util.List;

/**
 * 直播 / 预告列表的一页，元素按 viewType 由 BaseDelegatedModAdapter 解析成具体子类，需用 adapterGson。
 */
public class BaseLiveListData extends BaseResponse {

    /**
     * Either list may be null even for an empty page. Check before iterating.
     */
    private List<BaseDelegatedMod> liveList;
    private List<BaseDelegatedMod> foreshowList;

    /**
     * body 没有 liveList 时为 null。
     */
    public List<BaseDelegatedMod> getLiveList() {
        return liveList;
    }

    /**
     * 置顶的预告项，body 没有 foreshowList 时为 null。
     */
    public List<BaseDelegatedMod> getForeshowList() {
        return foreshowList;
    }
}
