package com.veldania.souyue.live.bean;

import com.veldania.souyue.module.listmodule.BaseListData;

/**
 * 明星出镜宫格的一项 (列表类型码 63 的直播行), invokeType 为点开时的跳转类型.
 */
public class LiveItemBean extends BaseListData {

    private static final long serialVersionUID = 1L;

    private int invokeType;

    public int getInvokeType() {
        return invokeType;
    }
}
