/*
 * Replay detail reply. liveRecordUrl lists playback segments, each with a URL and a length in
 * seconds given as text, and timeSpan gives the total length. splitTime is declared as an
 * ArrayList directly, while liveRecordUrl is declared as a List.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.model.LiveRecordSplitsInfo;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 回顾详情 (live/live.record.info.groovy)：播放地址分段、时长、主播等。
 */
public class LiveReviewStatusResp extends BaseResponse {

    /**
     * 1 可播放，其他值视为已删除。
     */
    private int liveStatus;
    /**
     * Gson 为 List 字段创建 ArrayList，调用方会强转成 ArrayList。
     */
    private List<RecordUrl> liveRecordUrl;
    /**
     * 总时长，单位秒。
     */
    private int timeSpan;
    private String shortUrl;
    private LiveAnchorInfo anchorInfo;
    private int watchCount;
    private ArrayList<LiveRecordSplitsInfo> splitTime;

    /**
     * Any value other than 1, including 0 when the field is absent, falls on the deleted side.
     */
    public int getLiveStatus() {
        return liveStatus;
    }

    public List<RecordUrl> getLiveRecordUrl() {
        return liveRecordUrl;
    }

    /**
     * For example, 3725 means 1 hour 2 minutes 5 seconds.
     */
    public int getTimeSpan() {
        return timeSpan;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public LiveAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public int getWatchCount() {
        return watchCount;
    }

    /**
     * 可能为 null。
     */
    public ArrayList<LiveRecordSplitsInfo> getSplitTime() {
        return splitTime;
    }

    /**
     * 一段回放地址；LiveInfoJson.liveRecordUrl 也用这个类型。
     */
    public static class RecordUrl implements Serializable, IDontObfuscate {

        private String url;
        /**
         * 本段时长（秒），服务端以字符串给出，调用方自己 trim 后转 int。
         */
        private String timeSpan;

        public String getUrl() {
            return url;
        }

        /**
         * Returned untrimmed: " 90 " must be trimmed to "90" before it parses to 90 seconds.
         */
        public String getTimeSpan() {
            return timeSpan;
        }
    }
}
