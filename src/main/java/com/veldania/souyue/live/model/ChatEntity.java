/*
 * Mutable chat-list row: every field has a setter and a getter and no logic, so a row is built
 * field by field and unset fields stay null or 0.
 */
package com.veldania.souyue.live.model;

/**
 * 直播间聊天列表的一行 (发送者、内容、消息类型).
 */
public class ChatEntity {

    private String id;
    private String senderName;
    private String senderImage;
    private String context;
    /**
     * The int is stored unchecked; what each value means is decided by the code that renders the
     * row.
     */
    private int type;

    public String getId() {
        return id;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderImage() {
        return senderImage;
    }

    public String getContext() {
        return context;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderImage(String senderImage) {
        this.senderImage = senderImage;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

}
