/*
 * Process-wide mutable record of the signed-in user, reached through getInstance. The first call
 * creates it lazily under the class lock, so two threads cannot make two copies. The getters and
 * setters themselves are not synchronized.
 */
package com.veldania.souyue.live.model;

/**
 * 当前登录用户在直播模块里的信息（进程内单例）。idStatus 1 是主播, 0 是观众; role 是会议直播里的角色.
 */
public class MySelfInfo {

    private static MySelfInfo instance;

    private String id;
    private String nickname;
    private String avatar;
    /**
     * 0 by default, so a fresh instance counts as audience until set to 1.
     */
    private int idStatus;
    private int role;
    private boolean joinRoomWay;
    /**
     * 0 until setMyRoomNum is called.
     */
    private int myRoomNum;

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

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    /** 主播自己的房间号 (创建直播后得到) */
    public int getMyRoomNum() {
        return myRoomNum;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /** true: 自己创建的房间 */
    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }
}
