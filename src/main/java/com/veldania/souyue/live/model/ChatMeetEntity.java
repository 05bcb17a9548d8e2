/*
 * Mutable row for the meeting-live message list: plain fields with paired getters and setters and
 * no validation. role, type and lastId carry whatever the caller sets, and read 0 or null when
 * unset.
 */
package com.veldania.souyue.live.model;

/**
 * 会议直播留言列表的一行; role 1 主播, 4 嘉宾 (只看主播时显示), lastId 是服务端留言 id.
 */
public class ChatMeetEntity {

    private String id;
    private String senderName;
    private String headIcon;
    private String context;
    private int role;
    private int type;
    /**
     * Kept as a string, so the server id is passed on without numeric parsing and stays separate
     * from the local id field.
     */
    private String lastId;

    public String getId() {
        return id;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getContext() {
        return context;
    }

    public int getRole() {
        return role;
    }

    public int getType() {
        return type;
    }

    public String getLastId() {
        return lastId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

}
