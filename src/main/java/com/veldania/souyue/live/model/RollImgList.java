/*
 * Carousel list item whose fields come from field-level parsing. isOpenRemind is the only field
 * with a setter, which lets a caller change the reminder flag on an item already shown without
 * parsing it again.
 */
package com.veldania.souyue.live.model;

/**
 * 列表项：价值直播轮播图 (viewType 20000)，也是 LiveValueBean.foreshowViewList 的元素。
 */
public class RollImgList extends BaseDelegatedMod {
    private int liveStatus;
    private long foreshowId;
    private String liveThumb;
    private String url;
    private long beginTime;
    private int isHost;
    private int isOpenRemind;
    private int foreshowType;

    private String title;

    /**
     * Gson / BaseDelegatedModAdapter 用的无参构造，没有信封。
     */
    public RollImgList() {
        super(null);
    }

    public String getTitle() {
        return title;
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

    public int getIsHost() {
        return isHost;
    }

    public int getIsOpenRemind() {
        return isOpenRemind;
    }

    /**
     * Changes only this in-memory object; nothing is sent from here.
     */
    public void setIsOpenRemind(int isOpenRemind) {
        this.isOpenRemind = isOpenRemind;
    }

    public int getForeshowType() {
        return foreshowType;
    }
}
