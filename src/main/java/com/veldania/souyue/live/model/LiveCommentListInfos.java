/*
 * Response holding the comment page in the JSON field list, returned through getCommentList; null
 * when the body has no list.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.BaseResponse;

import java.util.ArrayList;

/**
 * 会议留言列表响应 (live/pgc/live.comment.list.groovy); 元素从新到旧.
 */
public class LiveCommentListInfos extends BaseResponse {

    private ArrayList<LiveCommentListInfo> list;

    public ArrayList<LiveCommentListInfo> getCommentList() {
        return list;
    }

}
