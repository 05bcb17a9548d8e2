/*
 * One page of the value-live list, parsed as a unit: a notice for the user's own upcoming
 * broadcast, category tags, a carousel of list items, a count, and a preview carousel. rollImgList
 * is declared as BaseDelegatedMod, so it may hold other subclasses. foreshowViewList can only hold
 * RollImgList. The nested LiveNotice pairs a start time with the server's clock, so a countdown
 * does not depend on the device clock.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;
import java.util.List;

/**
 * 价值直播列表的一页：开播提醒、分类、轮播图和列表，需用 adapterGson 解析。
 */
public class LiveValueBean extends BaseLiveListData {

    /**
     * null when the page carries no notice, since parsing leaves absent objects unset.
     */
    private LiveNotice liveNotice;
    /**
     * 轮播图，元素一般是 RollImgList (viewType 20000)。
     */
    private List<BaseDelegatedMod> rollImgList;
    private List<LiveCategroyListBean> liveCategroyList;
    private int foreshowCount;
    /**
     * 预告轮播，元素固定是 RollImgList，不经过 BaseDelegatedModAdapter，因此 mJson 为空。
     */
    private List<RollImgList> foreshowViewList;

    public LiveNotice getLiveNotice() {
        return liveNotice;
    }

    public List<BaseDelegatedMod> getRollImgList() {
        return rollImgList;
    }

    public List<LiveCategroyListBean> getLiveCategroyList() {
        return liveCategroyList;
    }

    public int getForeshowCount() {
        return foreshowCount;
    }

    public List<RollImgList> getForeshowViewList() {
        return foreshowViewList;
    }

    /**
     * 当前用户自己即将开始的直播提醒。
     */
    public static class LiveNotice implements Serializable, IDontObfuscate {

        private String nickName;
        /**
         * beginTime 和 serverCurrentTime 都是服务端毫秒时间，倒计时只用两者之差。
         */
        private long beginTime;
        /**
         * Countdown example: beginTime 1,000,000 and serverCurrentTime 940,000 leave 60,000 ms,
         * one minute, whatever the phone's own time is.
         */
        private long serverCurrentTime;
        /**
         * 1 普通直播，2 会议推流。
         */
        private int foreshowType;
        private String title;
        private int foreshowId;

        public String getNickName() {
            return nickName;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getServerCurrentTime() {
            return serverCurrentTime;
        }

        public int getForeshowType() {
            return foreshowType;
        }

        public String getTitle() {
            return title;
        }

        public int getForeshowId() {
            return foreshowId;
        }
    }

    /**
     * 价值直播的一个分类标签。
     */
    public static class LiveCategroyListBean implements Serializable, IDontObfuscate {
        private String categoryName;

        public String getCategoryName() {
            return categoryName;
        }
    }
}
