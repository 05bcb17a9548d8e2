/*
 * Routes a tap on a live-list item to the screen that fits it, chosen first by the item's invoke
 * type and then by its concrete model class, and reads paging sort info off the last item of a
 * list. dispatchItemClick switches on getInvokeType, and in most cases checks the item's class and
 * passes that model's fields to a screen's invoke method; an item whose class matches no branch is
 * ignored without a message. Unknown invoke types log an error, open LiveSkipActivity for a
 * ForecastInfo whose live status is 1, and otherwise pass the item's raw JSON to a skip method
 * found by reflection. getLastSortInfo is separate and keeps no state.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.activity.LiveMeetingActivity;
import com.veldania.souyue.live.activity.LivePlayActivity;
import com.veldania.souyue.live.activity.LiveReViewPlayActivity;
import com.veldania.souyue.live.activity.LiveSeriesDetailActivity;
import com.veldania.souyue.live.activity.LiveSkipActivity;
import com.veldania.souyue.live.activity.LiveWebActivity;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveForshow;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.LiveRoom;
import com.veldania.souyue.live.model.LiveSearchResultInfo;
import com.veldania.souyue.live.model.LiveSeries;
import com.veldania.souyue.live.model.LiveStatInfo;
import com.veldania.souyue.live.model.RollImgList;

import java.lang.reflect.Method;
import java.util.List;

import support.UserInfoProvider;

public class LiveItemDispatcher {

    private static final String TAG = LiveItemDispatcher.class.getName();

    /**
     * Types 85 and 10001 share one handler: a live status of 1 opens LiveSkipActivity, and any
     * other status opens LiveWebActivity. The int flags isHost and isOpenRemind become booleans
     * through "== 1", so 1 gives true and 0, 2 or any other value gives false.
     */
    public static void dispatchItemClick(Context mContext, BaseDelegatedMod item) {
        switch (item.getInvokeType()) {
            case 85:
            case 10001:
                if (item instanceof RollImgList) {
                    RollImgList rollImgList = (RollImgList) item;
                    if (rollImgList.getLiveStatus() == 1) {
                        // Appending "" turns the numeric foreshow id into the string the screen
                        // takes, so an id of 123 becomes "123".
                        LiveSkipActivity.invoke(mContext, rollImgList.getForeshowId() + "", rollImgList.getLiveThumb());
                    } else {
                        // Only the RollImgList branch passes getForeshowType; the LiveStatInfo and
                        // LiveSearchResultInfo branches make the same call with one argument
                        // fewer.
                        LiveWebActivity.invoke(mContext, rollImgList.getUrl(), rollImgList.getBeginTime(), rollImgList.getTitle(), rollImgList.getIsHost() == 1, rollImgList.getForeshowId() + "", rollImgList.getIsOpenRemind() == 1,rollImgList.getForeshowType());
                    }
                } else if (item instanceof LiveStatInfo) {
                    LiveStatInfo info = (LiveStatInfo) item;
                    if (info.getLiveStatus() == 1) {
                        LiveSkipActivity.invoke(mContext, info.getForeshowId() + "", info.getLiveThumb());
                    } else {
                        LiveWebActivity.invoke(mContext, info.getUrl(), info.getBeginTime(), info.getTitle(), info.getIsHost() == 1, info.getForeshowId() + "", info.getIsOpenRemind() == 1);
                    }
                } else if (item instanceof LiveSearchResultInfo) {
                    LiveSearchResultInfo info = (LiveSearchResultInfo) item;
                    if (info.getLiveStatus() == 1) {
                        LiveSkipActivity.invoke(mContext, info.getForeshowId() + "", info.getLiveThumb());
                    } else {
                        LiveWebActivity.invoke(mContext, info.getUrl(), info.getBeginTime(), info.getTitle(), info.getIsHost() == 1, info.getForeshowId() + "", info.getIsOpenRemind() == 1);
                    }
                }
                break;
            // Type 120 opens a plain web page through UserInfoProvider and uses only the url and
            // title, whatever the live status.
            case 120:
                if (item instanceof RollImgList) {
                    RollImgList rollImgList = (RollImgList) item;
                    UserInfoProvider.openWeb(mContext, rollImgList.getUrl(), rollImgList.getTitle());
                } else if (item instanceof LiveStatInfo) {
                    LiveStatInfo info = (LiveStatInfo) item;
                    UserInfoProvider.openWeb(mContext, info.getUrl(), info.getTitle());
                } else if (item instanceof LiveSearchResultInfo) {
                    LiveSearchResultInfo info = (LiveSearchResultInfo) item;
                    UserInfoProvider.openWeb(mContext, info.getUrl(), info.getTitle());
                }
                break;
            case 10000:
                //直播item点击
                if (item instanceof LiveListInfo) {
                    LiveListInfo itemBean = (LiveListInfo) item;
                    LiveRoom roomInfo = itemBean.getLiveRoom();
                    // The call below reads the user id from the anchor info and the room id from
                    // the room, so a tap on an item that lacks either does nothing.
                    if (itemBean.getAnchorInfo() != null && roomInfo != null) {
                        LiveActivity.invoke(mContext, 0, false,
                                itemBean.getAnchorInfo().getUserId() + "",
                                itemBean.getAnchorInfo().getNickname(),
                                itemBean.getAnchorInfo().getUserImage(),
                                itemBean.getLiveRoom().getRoomId(),
                                itemBean.getLiveRoom().getWatchCount(),
                                itemBean.getShortUrl(),
                                itemBean.getTitle(), itemBean.getLiveId(), 0);
                    }
                }
                break;
            case 10002:
                //回放item点击
                if (item instanceof LiveListInfo) {
                    LiveListInfo liveListInfo = (LiveListInfo) item;
                    // The replay screen takes a LiveReviewInfo rather than the list item, so the
                    // needed fields are copied into a new one, with the foreshow id turned into a
                    // string.
                    LiveReviewInfo liveReviewInfo = new LiveReviewInfo();
                    liveReviewInfo.setForeshowId(liveListInfo.getForeshowId() + "");
                    liveReviewInfo.setLiveId(liveListInfo.getLiveId());
                    liveReviewInfo.setLiveThumb(liveListInfo.getLiveThumb());
                    liveReviewInfo.setTitle(liveListInfo.getTitle());
                    liveReviewInfo.setAnchorInfo(liveListInfo.getAnchorInfo());
                    liveReviewInfo.setShortUrl(liveListInfo.getShortUrl());
                    LiveReViewPlayActivity.invoke(mContext, liveReviewInfo);
                }
                break;
            case 10003:
                //系列item点击
                if (item instanceof LiveListInfo) {
                    LiveListInfo liveListInfo = (LiveListInfo) item;
                    LiveSeriesDetailActivity.invoke(mContext, liveListInfo.getForeshowId());
                } else if (item instanceof LiveSeries) {
                    LiveSeries series = (LiveSeries) item;
                    LiveSeriesDetailActivity.invoke(mContext, series.getForeshowId());
                }
                break;
            // Types 10004 and 10005 both open the meeting screen with the foreshow id and
            // thumbnail; only 10004 also accepts a LiveStatInfo.
            case 10004:
                //会议
            	if (item instanceof LiveListInfo) {
            		LiveListInfo liveInfo = (LiveListInfo) item;
            		LiveMeetingActivity.invoke(mContext, String.valueOf(liveInfo.getForeshowId()), liveInfo.getLiveThumb());
            	} else if (item instanceof LiveStatInfo) {
            		LiveStatInfo liveForshow = (LiveStatInfo) item;
            		LiveMeetingActivity.invoke(mContext, String.valueOf(liveForshow.getForeshowId()), liveForshow.getLiveThumb());
            	}
                break;
            case 10005:
                 //会议
                if (item instanceof LiveListInfo) {
                    LiveListInfo liveInfo = (LiveListInfo) item;
                    LiveMeetingActivity.invoke(mContext, String.valueOf(liveInfo.getForeshowId()), liveInfo.getLiveThumb());
                }
                break;
            case 10006:
                //直播播放
                if (item instanceof LiveListInfo) {
                    LiveListInfo liveInfo = (LiveListInfo) item;
                    LiveRoom roomInfo = liveInfo.getLiveRoom();
                    if (liveInfo.getAnchorInfo() != null && roomInfo != null ) {
                        // The live id is stored in the shared static CurLiveInfo before the player
                        // starts, and LiveStatusPoller reads it from there for each heartbeat. The
                        // player gets the room id as a string and an empty second argument.
                        CurLiveInfo.setLiveId(liveInfo.getLiveId());
                        LivePlayActivity.invoke(mContext, liveInfo.getLiveRoom().getRoomId() + "", "");
                    }
                }
                break;
            default: {
                // The error is logged for every unknown type, including a ForecastInfo that is
                // then handled normally.
                SxbLog.e(TAG, "数据错误");
                if(item instanceof ForecastInfo){
                    //直播预告
                    if(((ForecastInfo) item).getLiveStatus() == 1){
                        LiveSkipActivity.invoke(mContext,((ForecastInfo) item).getForeshowId()+"",((ForecastInfo) item).getLiveThumb());
                        // The break leaves the switch so the reflective skip below does not also
                        // run; a ForecastInfo with any other status falls through to that skip.
                        break;
                    }
                }
                String s = item.getmJson();
                // 通过反射调用HomeSkipDelegate.skip
                try {
                    // The class and its static skip(Context, String) method are looked up by name
                    // at run time and invoked with a null target. If the class or method is
                    // absent, or the call throws, the exception is printed and the tap has no
                    // effect.
                    Class<?> cls = Class.forName("com.veldania.souyue.utils.HomeSkipDelegate");
                    Method m = cls.getMethod("skip", new Class[]{Context.class, String.class});
                    m.invoke(null, new Object[]{mContext, s});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the sort info of the last element only, even when earlier elements carry some; for
     * example [LiveSeries, LiveListInfo] gives the LiveListInfo's value. A null or empty list, or
     * a last element of any other type, gives null.
     */
    public static JsonObject getLastSortInfo(List<BaseDelegatedMod> modJ) {
        JsonObject sortinfo = null;
        if (modJ != null && modJ.size() > 0) {
            BaseDelegatedMod mod = modJ.get(modJ.size() - 1);
            if (mod instanceof LiveListInfo) {
                sortinfo = ((LiveListInfo) mod).getSortInfo();
            } else if (mod instanceof LiveForshow) {
                sortinfo = ((LiveForshow) mod).getSortInfo();
            } else if (mod instanceof LiveStatInfo) {
                sortinfo = ((LiveStatInfo) mod).getSortInfo();
            } else if (mod instanceof LiveSeries) {
                sortinfo = ((LiveSeries) mod).getSortInfo();
            }else if (mod instanceof ForecastInfo) {
                sortinfo = ((ForecastInfo) mod).getSortInfo();
            }
        }
        return sortinfo;
    }
}
