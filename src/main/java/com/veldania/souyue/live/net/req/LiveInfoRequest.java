/*
 * Fetches live room details from one of two endpoints and maps the body to LiveGetRoomInfo. Which
 * endpoint is used depends on which parameter method was called. The isPgc flag is the state
 * shared between the put methods and getPath.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveGetRoomInfo;
import com.veldania.souyue.live.utils.SxbLog;

/**
 * 获取直播间信息
 *
 */
public final class LiveInfoRequest extends BaseRequest {

	/**
	 * Set by the put methods; the most recent call decides which path getPath returns.
	 */
	private boolean isPgc = false;

	public LiveInfoRequest(int id, HttpCallback response) {
		super(1005, response);
	}

	@Override
	public final String getPath() {
		String path = "live/live.info.groovy";
		if (isPgc) {
			path = "live/pgc/live.info.groovy";
		}
		return path;
	}

	public final void putLiveParams(String liveId, String userId, int roomId) {
		isPgc = false;
		putParam("liveId", liveId);
		putParam("userId", userId);
		putParam("roomId", roomId);
	}

	public final void putForeshowParams(String forshowId, String inviter) {
		// Switches to the pgc path. Parameters added earlier by putLiveParams are not removed.
		isPgc = true;
		putParam("foreshowId", forshowId);
		putParam("inviter", inviter);
	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		SxbLog.debug("LiveGetRoomInfoRequest", res);
		BaseResponse resp = super.parseResponse(res);
		return gson.fromJson(resp.getBodyJsonObject(), LiveGetRoomInfo.class);
	}

}
