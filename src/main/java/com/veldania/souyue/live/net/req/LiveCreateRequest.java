/*
 * Builds the parameters that create a live broadcast and maps the reply body to LiveCreateResp.
 * putCreateParams collects the title, images, privacy flag and foreshow link. It also turns the
 * chosen srp map into a JSON array of SrpInfo and describes the host from the signed-in user read
 * through UserInfoProvider. It has to run before the request is sent.
 */
package com.veldania.souyue.live.net.req;

import android.content.Context;
import android.util.Log;

import com.veldania.souyue.live.model.Host;
import com.veldania.souyue.live.model.SrpInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveCreateResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import support.UserInfoProvider;

/**
 * 创建视频
 *
 */
public final class LiveCreateRequest extends BaseRequest {


	public LiveCreateRequest(int id, HttpCallback response) {
		super(10015, response);
	}

	@Override
	public final String getPath() {
		return "live/live.create.groovy";
	}

	public final void putCreateParams(Context mContext, String title,String liveBg, 
			String liveThumb, int isPrivate, HashMap<String, String> map,String foreId) throws JSONException {
		putParam("title", title);
		// Each map entry becomes one SrpInfo, with the key as srpId and the value as keyword. A
		// null map yields an empty list, which is sent as []. The array order follows HashMap
		// iteration, which is unspecified.
		List<SrpInfo> list = new ArrayList<SrpInfo>();
		if (map != null) {
			Iterator<Map.Entry<String, String>> iter = map.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String srpId = (String) entry.getKey();
				String keyword = (String) entry.getValue();
				SrpInfo srpInfo = new SrpInfo(srpId, keyword);
				list.add(srpInfo);
			}
		}
		
		putParam("srpInfo", gson.toJson(list));
		Log.e("srpInfo", gson.toJson(list).toString());
		putParam("liveBg", liveBg);
		putParam("liveThumb", liveThumb);
		// The host comes from UserInfoProvider, not from the arguments, so it always describes the
		// current user.
		Host host = new Host(UserInfoProvider.getNickname(),
				UserInfoProvider.getUserId(), UserInfoProvider.getAvatar());
		String hostString = gson.toJson(host);
		putParam("host", hostString);
		putParam("isPrivate", isPrivate);
		putParam("foreshowId", foreId);

	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		BaseResponse resp = super.parseResponse(res);
		return gson.fromJson(resp.getBodyJsonObject(), LiveCreateResp.class);
	}

}
