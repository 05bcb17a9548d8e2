/*
 * Builds a comment-list request with three string parameters and maps the body of the reply onto
 * LiveCommentListInfos.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.model.LiveCommentListInfos;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;

/**
 * 会议直播的留言列表: lastId 之前 (更早) 的 psize 条, 从新到旧; lastId 为 "0" 时从最新的开始.
 */
public final class CommentListRequest extends BaseRequest {

	public CommentListRequest(int id, HttpCallback response) {
		super(10033, response);
	}

	@Override
	public final String getPath() {
		return "live/pgc/live.comment.list.groovy";
	}

	public final void setCommentListParams(String liveId, String psize, String lastId) {
		putParam("liveId", liveId);
		putParam("psize", psize);
		putParam("lastId", lastId);
	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		BaseResponse resp = super.parseResponse(res);
		// The base parse runs first and its envelope is then dropped; only the body object is
		// mapped, so head fields such as hasMore are not carried onto the result here.
		return gson.fromJson(resp.getBodyJsonObject(), LiveCommentListInfos.class);
	}
}
