/*
 * Mutable meeting message made of an int role and the text; values are stored unchecked and
 * default to 0 and null.
 */
package com.veldania.souyue.live.model;

/**
 * 会议直播的留言 (群命令 18 的内容).
 */
public class LiveMeetMsgInfo {

    private int role;
    private String message;

    public int getRole() {
        return role;
    }

    public String getMessage() {
        return message;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
