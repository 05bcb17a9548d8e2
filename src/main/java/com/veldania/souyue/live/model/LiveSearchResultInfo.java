/*
 * Search-result list item whose fields are filled by field-level parsing and exposed only through
 * getters. The no-argument constructor hands null to the base, so instances made this way start
 * without an envelope. liveStatus, isHost and isOpenRemind are kept as raw int codes and are not
 * interpreted in this class.
 */
package com.veldania.souyue.live.model;

/**
 * 列表项：搜索结果 (viewType 10005)。
 */
public class LiveSearchResultInfo extends BaseDelegatedMod {
    private int liveStatus;
    private long foreshowId;
    private String liveThumb;
    private String url;
    private long beginTime;
    private String title;
    private int isHost;
    private int isOpenRemind;

    /**
     * Gson / BaseDelegatedModAdapter 用的无参构造，没有信封。
     */
    public LiveSearchResultInfo() {
        super(null);
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public long getForeshowId() {
        return foreshowId;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public String getUrl() {
        return url;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getTitle() {
        return title;
    }

    public int getIsHost() {
        return isHost;
    }

    public int getIsOpenRemind() {
        return isOpenRemind;
    }
}
