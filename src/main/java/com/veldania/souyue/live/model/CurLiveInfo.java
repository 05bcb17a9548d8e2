/*
 * Static, process-wide record of the live room the user is in: host identity, live id, title,
 * share link, push URL, AV room number and counters. setParams overwrites the core fields in one
 * call, and saveCache copies eight of them to a private SharedPreferences file. getCache restores
 * them only when a liveId key exists, and clearMemoryData resets memory to empty strings and zeros
 * without touching the file. pushUrl and the counters other than members are never persisted.
 */
package com.veldania.souyue.live.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前所在直播间的信息 (进程内只有一个直播间). saveCache 把房间写进 SharedPreferences, 进程被回收后
 * getCache 可以恢复; clearMemoryData 清空内存里的值.
 */
public final class CurLiveInfo {

    private static final String CACHE = "live_cur_info";

    /**
     * Strings start as "" rather than null. setHostID and setPushUrl keep that for null input,
     * while the other setters store null as given.
     */
    private static String hostID = "";
    private static String hostName = "";
    private static String hostAvator = "";
    private static String liveId = "";
    private static String title = "";
    private static String shareShortUrl = "";
    /** 推流地址 (推流直播创建时服务端给的 rtmp 地址) */
    private static String pushUrl = "";
    private static int roomNum;
    private static int members;
    private static int charmCount;
    private static int memDegreeFixed;
    private static int currentRequestCount;

    private CurLiveInfo() {
    }

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID == null ? "" : hostID;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static String getHostAvator() {
        return hostAvator;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static String getLiveId() {
        return liveId;
    }

    public static void setLiveId(String liveId) {
        CurLiveInfo.liveId = liveId;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    /** IM 聊天室 id: 房间号 */
    public static String getChatRoomId() {
        // Example: room number 12345 gives chat room id "12345"; before any room is set it is "0".
        return String.valueOf(roomNum);
    }

    public static int getMembers() {
        return members;
    }

    public static void setMembers(int members) {
        CurLiveInfo.members = members;
    }

    public static int getCharmCount() {
        return charmCount;
    }

    public static void setCharmCount(int charmCount) {
        CurLiveInfo.charmCount = charmCount;
    }

    public static String getShareShortUrl() {
        return shareShortUrl;
    }

    public static void setShareShortUrl(String shareShortUrl) {
        CurLiveInfo.shareShortUrl = shareShortUrl;
    }

    public static String getPushUrl() {
        return pushUrl;
    }

    public static void setPushUrl(String pushUrl) {
        CurLiveInfo.pushUrl = pushUrl == null ? "" : pushUrl;
    }

    /** 观看人数的固定增量 (直播间信息 degreeFixed) */
    public static void setMemDegreeFixed(int memDegreeFixed) {
        CurLiveInfo.memDegreeFixed = memDegreeFixed;
    }

    /** 已请求画面的成员数 */
    public static int getCurrentRequestCount() {
        return currentRequestCount;
    }

    public static void setCurrentRequestCount(int currentRequestCount) {
        CurLiveInfo.currentRequestCount = currentRequestCount;
    }

    public static void setParams(String hostId, String hostName, String hostLogo, int avRoomId, int watchCount,
            String shortUrl, String liveId, String title) {
        // Goes through setHostID so a null host id becomes ""; the other arguments, including
        // null, are stored as given. pushUrl, charmCount, memDegreeFixed and currentRequestCount
        // are left unchanged.
        setHostID(hostId);
        CurLiveInfo.hostName = hostName;
        CurLiveInfo.hostAvator = hostLogo;
        CurLiveInfo.roomNum = avRoomId;
        CurLiveInfo.members = watchCount;
        CurLiveInfo.shareShortUrl = shortUrl;
        CurLiveInfo.liveId = liveId;
        CurLiveInfo.title = title;
    }

    public static void saveCache(Context context) {
        // apply() writes to disk asynchronously, so the values may not be saved yet if the process
        // dies right after.
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit()
                .putString("hostId", hostID).putString("hostName", hostName).putString("hostAvator", hostAvator)
                .putInt("roomNum", roomNum).putInt("members", members).putString("shortUrl", shareShortUrl)
                .putString("liveId", liveId).putString("title", title).apply();
    }

    /** 从缓存恢复; 没有缓存时不改变当前值 */
    public static void getCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        // liveId is the marker key: saveCache writes it together with the others, so its presence
        // means a snapshot was saved, and keys missing from that snapshot fall back to "" or 0.
        if (sp.contains("liveId")) {
            setParams(sp.getString("hostId", ""), sp.getString("hostName", ""), sp.getString("hostAvator", ""),
                    sp.getInt("roomNum", 0), sp.getInt("members", 0), sp.getString("shortUrl", ""),
                    sp.getString("liveId", ""), sp.getString("title", ""));
        }
    }

    public static void clearCache(Context context) {
        // Removes every key in the file but leaves the memory values unchanged; pair it with
        // clearMemoryData to forget the room fully.
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void clearMemoryData() {
        // Resets through setParams, then zeroes the three counters that setParams does not touch;
        // pushUrl keeps its value.
        setParams("", "", "", 0, 0, "", "", "");
        charmCount = 0;
        memDegreeFixed = 0;
        currentRequestCount = 0;
    }
}
