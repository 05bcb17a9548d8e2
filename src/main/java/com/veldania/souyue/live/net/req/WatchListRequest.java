/*
 * Pages through the viewers of a live room and maps the body to LiveViewerResp, copying the
 * envelope's hasMore flag onto it.
 */
package com.veldania.souyue.live.net.req;

import android.text.TextUtils;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveViewerResp;

/**
 * 观众列表
 *
 */
public final class WatchListRequest extends BaseRequest {

	/**
	 * Public and mutable. putWatchParams reads it at call time, so a change affects later
	 * requests.
	 */
	public static int PAGE_SIZE = 20;


	public WatchListRequest(int id, HttpCallback response) {
		super(10016, response);
	}

	@Override
	public final String getPath() {
		return "live/watch.list.groovy";
	}

	public final void putWatchParams(String liveId, String userId, int roomId, String lastUserId) {
		putParam("liveId", liveId);
		putParam("userId", userId);
		putParam("roomId", roomId);
		putParam("psize", PAGE_SIZE);
		// Left out when it is null or empty; otherwise it is sent as the paging cursor.
		if (!TextUtils.isEmpty(lastUserId)) {
			putParam("lastUserId", lastUserId);
		}

	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		BaseResponse response = super.parseResponse(res);
		LiveViewerResp viewers = null;
		// A null base parse yields null instead of a viewer list.
		if (response != null) {
			viewers = gson.fromJson(response.getBodyElement(), LiveViewerResp.class);
			// 设置再读状态
			viewers.setHasMore(response.isHasMore());
		}
		return viewers;
	}
}
