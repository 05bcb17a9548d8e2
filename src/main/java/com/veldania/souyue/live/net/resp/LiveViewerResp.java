package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.net.BaseResponse;

import java.util.ArrayList;

/**
 * 观众列表一页 (live/watch.list.groovy)；hasMore 由 WatchListRequest 从信封复制过来。
 */
public class LiveViewerResp extends BaseResponse {

    private ArrayList<MemberInfo> user;

    /**
     * 可能为 null。ArrayList 以便直接放进 Bundle。
     */
    public ArrayList<MemberInfo> getUser() {
        // Returns the held list, not a copy, so a caller's edits change this response.
        return user;
    }
}
