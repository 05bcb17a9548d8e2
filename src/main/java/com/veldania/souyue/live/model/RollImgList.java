package com.veldania.souyue.live.model;

/**
 * 列表项：价值直播轮播图 (viewType 20000)，也是 LiveValueBean.foreshowViewList 的元素。
 */
public class RollImgList extends BaseDelegatedMod {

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
}
