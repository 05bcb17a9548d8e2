/*
 * Series page reply that combines header fields with a list of items parsed by the adapter-aware
 * Gson. Because the list is declared as BaseDelegatedMod, its elements may be different
 * subclasses.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.model.BaseDelegatedMod;

import java.util.List;

/**
 * 系列直播列表响应 (live/pgc/value.live.group.list.groovy)，用 adapterGson 解析。
 */
public class LiveSeriesListResp extends BaseResponse {
    /** 系列的标题、简介、背景图, 场次与关注人数; isFollow 1 为已关注 */
    private String title;
    private String describe;
    private String bgImage;
    private int count;
    private int followCount;
    /**
     * 0 when absent, which reads as not followed.
     */
    private int isFollow;
    /** 系列中的直播与预告 */
    private List<BaseDelegatedMod> foreshowList;

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getBgImage() {
        return bgImage;
    }

    public int getCount() {
        return count;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getIsFollow() {
        return isFollow;
    }

    /**
     * null rather than empty when the body has no foreshowList.
     */
    public List<BaseDelegatedMod> getForeshowList() {
        return foreshowList;
    }
}
