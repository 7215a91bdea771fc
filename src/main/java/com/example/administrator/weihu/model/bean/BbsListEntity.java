/*
 * Carries one list row, with eighteen constructor arguments copied into private fields. Getters
 * return them unchanged and there are no setters, so the values are fixed once built. The row
 * holds user, text, image, counter and classification values side by side, and the class itself
 * does no validation or conversion.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class BbsListEntity {
    private int userId;
    private int userType;
    private String userImg;
    private String userName;
    private String title;
    private String content;
    private List<String> imgs;
    private int replyNum;
    private int hotNum;
    private int itemId;
    private int point;
    private int top;
    private int listType;
    private String city;
    private int type;
    private String jobType;
    private String stomaDocType;
    private int sex;

    /**
     * Order matters here. Runs of ints (replyNum, hotNum, itemId, point, top, listType) and of
     * Strings (jobType, stomaDocType) sit next to each other, so a swap compiles without
     * complaint. jobType and stomaDocType are Strings while the neighbouring type is an int.
     */
    public BbsListEntity(int userId, int userType, String userImg, String userName, String title, String content, List<String> imgs, int replyNum, int hotNum, int itemId, int point, int top, int listType, String city, int type, String jobType, String stomaDocType, int sex) {
        this.userId = userId;
        this.userType = userType;
        this.userImg = userImg;
        this.userName = userName;
        this.title = title;
        this.content = content;
        // Keeps the caller's list reference rather than a copy. Edits to that list after
        // construction are visible through getImgs, and null is returned as null.
        this.imgs = imgs;
        this.replyNum = replyNum;
        this.hotNum = hotNum;
        this.itemId = itemId;
        this.point = point;
        this.top = top;
        this.listType = listType;
        this.city = city;
        this.type = type;
        this.jobType = jobType;
        this.stomaDocType = stomaDocType;
        this.sex = sex;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getHotNum() {
        return hotNum;
    }

    public int getItemId() {
        return itemId;
    }

    public int getPoint() {
        return point;
    }

    public int getTop() {
        return top;
    }

    public String getCity() {
        return city;
    }

    public int getType() {
        return type;
    }

    public String getJobType() {
        return jobType;
    }

    public String getStomaDocType() {
        return stomaDocType;
    }

    public int getSex() {
        return sex;
    }
}
