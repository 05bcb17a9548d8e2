package com.veldania.souyue.live;

import android.content.Context;
import android.widget.Toast;

import com.veldania.souyue.R;

/**
 * 直播模块对宿主的接口 (单例); 这里只有兴趣圈首页用到的进入圈子直播.
 */
public final class LiveHttpResponse {

	private static LiveHttpResponse instance;

	private LiveHttpResponse() {
	}

	public static synchronized LiveHttpResponse getInstance() {
		if (instance == null) {
			instance = new LiveHttpResponse();
		}
		return instance;
	}

	/** 进入兴趣圈 srpId 的直播: 本构建中还没有圈子直播页, 提示暂不支持 */
	public void enterLive(Context context, String srpId, String keyword) {
		Toast.makeText(context, R.string.notsupported, Toast.LENGTH_SHORT).show();
	}
}
