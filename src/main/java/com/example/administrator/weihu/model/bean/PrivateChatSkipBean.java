/*
 * Mutable bundle of eight strings describing a chat between two parties: a from marker, a name and
 * image for each side, a chat id for each side, and an unread count. Every field starts as null
 * and is changed only by its own setter, so the values can be set in any order.
 */
package com.example.administrator.weihu.model.bean;

public class PrivateChatSkipBean {
    private String from;
    private String fromName;
    private String fromImg;
    private String toName;
    private String toImg;
    private String toChatId;
    private String meChatId;
    /**
     * unreadnum is a String, so it must be parsed before any counting. It remains null until
     * setUnreadnum is called.
     */
    private String unreadnum;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromImg() {
        return fromImg;
    }

    public void setFromImg(String fromImg) {
        this.fromImg = fromImg;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToImg() {
        return toImg;
    }

    public void setToImg(String toImg) {
        this.toImg = toImg;
    }

    public String getToChatId() {
        return toChatId;
    }

    public void setToChatId(String toChatId) {
        this.toChatId = toChatId;
    }

    public String getMeChatId() {
        return meChatId;
    }

    public void setMeChatId(String meChatId) {
        this.meChatId = meChatId;
    }

    public String getUnreadnum() {
        return unreadnum;
    }

    public void setUnreadnum(String unreadnum) {
        this.unreadnum = unreadnum;
    }
}
