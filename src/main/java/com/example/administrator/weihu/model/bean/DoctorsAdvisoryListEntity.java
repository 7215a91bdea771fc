/*
 * Holds a five-value row fixed at construction. unreadNum is a String, not a number, so callers
 * who need arithmetic must parse it and handle null or non-numeric text themselves.
 */
package com.example.administrator.weihu.model.bean;

public class DoctorsAdvisoryListEntity {
    private int itemId;
    private String title;
    private String type;
    private String time;
    private String unreadNum;

    public DoctorsAdvisoryListEntity(int itemId, String title, String type, String time, String unreadNum) {
        this.itemId = itemId;
        this.title = title;
        this.type = type;
        this.time = time;
        this.unreadNum = unreadNum;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getUnreadNum() {
        return unreadNum;
    }
}
