/*
 * Pages through comments on a recorded live, addressed by live id, foreshow id or both, and maps
 * the reply body to LiveRecordCommentListInfos.
 */
package com.veldania.souyue.live.net.req;

import android.text.TextUtils;

import com.veldania.souyue.live.model.LiveRecordCommentListInfos;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;

/**
 * 回顾评论列表
 *
 */
public final class RecordCommentListRequest extends BaseRequest {

	public RecordCommentListRequest(int id, HttpCallback response) {
		super(10034, response);
	}

	@Override
	public final String getPath() {
		return "live/live.record.comment.list.groovy";
	}

	public final void putCommentListParams(String liveId, String foreshowId, String psize, String lastId) {
		// An id that is null, empty or "0" is left out; e.g. liveId "0" with foreshowId "55" sends
		// only foreshowId.
		if (!TextUtils.isEmpty(foreshowId) && !"0".equalsIgnoreCase(foreshowId)) {
			putParam("foreshowId", foreshowId);
		}
		if (!TextUtils.isEmpty(liveId) && !"0".equalsIgnoreCase(liveId)) {
			putParam("liveId", liveId);
		}
		// psize and lastId are always sent, as given.
		putParam("psize", psize);
		putParam("lastId", lastId);
	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		BaseResponse resp = super.parseResponse(res);
		return gson.fromJson(resp.getBodyJsonObject(), LiveRecordCommentListInfos.class);
	}

}
