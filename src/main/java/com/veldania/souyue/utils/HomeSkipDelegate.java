package com.veldania.souyue.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.veldania.souyue.live.activity.LiveWebActivity;
import com.veldania.souyue.live.model.LiveStatInfo;

/**
 * 直播列表交给主应用的项 (LiveItemDispatcher 的 default 分支按名字反射调用 skip): 还没开始的预告打开它的页面.
 */
public class HomeSkipDelegate {

	/** @param json the row's JSON (getmJson()) */
	public static void skip(Context context, String json) {
		// json must parse to a LiveStatInfo; a null result would throw on the next line.
		LiveStatInfo info = new Gson().fromJson(json, LiveStatInfo.class);
		// isHost and isOpenRemind count as true only when they equal 1. foreshowId is passed on as
		// a string.
		LiveWebActivity.invoke(context, info.getUrl(), info.getBeginTime(), info.getTitle(), info.getIsHost() == 1,
				info.getForeshowId() + "", info.getIsOpenRemind() == 1);
	}
}
