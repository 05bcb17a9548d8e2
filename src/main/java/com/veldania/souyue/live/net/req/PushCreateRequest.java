/*
 * Builds the parameters that create a live through a separate sdk endpoint and maps the reply body
 * to PushCreateResp. putCreateParams sends the title, images, privacy flag and foreshow link, the
 * chosen srps as a JSON array, and a host JSON object describing the current user.
 */
package com.veldania.souyue.live.net.req;

import android.content.Context;

import com.veldania.souyue.live.model.Host;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.model.SrpInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.PushCreateResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import support.UserInfoProvider;

/**
 * 创建视频
 *
 */
public final class PushCreateRequest extends BaseRequest {


	public PushCreateRequest(int id, HttpCallback response) {
		super(10015, response);
	}

	@Override
	public final String getPath() {
		return "live/sdk/live.create.groovy";
	}

	public final void putCreateParams(Context mContext, String title, String liveBg, 
			String liveThumb, int isPrivate, HashMap<String, String> map, String foreId) {
		putParam("title", title);
		// 选中的圈子: 每个 (srpId, keyword) 一条 SrpInfo, 没选时是空数组
		List<SrpInfo> list = new ArrayList<SrpInfo>();
		// The array order follows HashMap iteration, which is unspecified.
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				list.add(new SrpInfo(entry.getKey(), entry.getValue()));
			}
		}
		putParam("srpInfo", gson.toJson(list));
		putParam("liveBg", liveBg);
		putParam("liveThumb", liveThumb);
		// The host id comes from MySelfInfo, while the nickname and avatar come from
		// UserInfoProvider, so the host object mixes two sources.
		Host host = new Host(UserInfoProvider.getNickname(),
				MySelfInfo.getInstance().getId(), UserInfoProvider.getAvatar());
		String hostString = gson.toJson(host);
		putParam("host", hostString);
		putParam("isPrivate", isPrivate);
		putParam("foreshowId", foreId);

	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		BaseResponse resp = super.parseResponse(res);
		return gson.fromJson(resp.getBodyJsonObject(), PushCreateResp.class);
	}

}
