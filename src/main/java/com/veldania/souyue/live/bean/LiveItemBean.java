/*
 * Grid row model: invokeType picks how a tap on the cell is routed, and the live id, short URL,
 * anchor and room describe the live it opens.
 */
package com.veldania.souyue.live.bean;

import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.model.LiveRoom;
import com.veldania.souyue.module.listmodule.BaseListData;

/**
 * 明星出镜宫格的一项 (列表类型码 63 的直播行), invokeType 为点开时的跳转类型.
 */
public class LiveItemBean extends BaseListData {

    private static final long serialVersionUID = 1L;

    private int invokeType;
    /** 直播行的字段 (同直播列表行), 点开时由 LiveItemDispatcher 读 */
    private String liveId;
    private String shortUrl;
    private LiveAnchorInfo anchorInfo;
    private LiveRoom liveRoom;

    public int getInvokeType() {
        return invokeType;
    }
}
