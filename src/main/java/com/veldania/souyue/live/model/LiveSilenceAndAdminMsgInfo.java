/*
 * Plain holder for a group command that names one user; setters fill it and getters read it back.
 */
package com.veldania.souyue.live.model;

/**
 * 禁言 / 设管理员的群命令 (7) 内容: type 1 禁言, 2 设为管理员, 3 取消管理员.
 */
public class LiveSilenceAndAdminMsgInfo {

    /**
     * Holds one of the codes listed in the class comment; any other value is stored unchanged,
     * with no checking here.
     */
    private int type;
    private String userId;
    private String nickName;
    private String userImage;

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

}
