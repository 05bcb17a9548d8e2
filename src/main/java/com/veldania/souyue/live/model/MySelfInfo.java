package com.veldania.souyue.live.model;

/**
 * 当前登录用户在直播模块里的信息（进程内单例）。
 */
public class MySelfInfo {

    private static MySelfInfo instance;

    private String id;

    private MySelfInfo() {
    }

    public static synchronized MySelfInfo getInstance() {
        if (instance == null) {
            instance = new MySelfInfo();
        }
        return instance;
    }

    /**
     * 用户 id，未设置时为 null。
     */
    public String getId() {
        return id;
    }
}
