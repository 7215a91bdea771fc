/*
 * Read-only record for one comment row under a small video: the commenter's profile fields, the
 * comment text and time, counters, and identifiers. The constructor is the only place values are
 * set, and they are read back through plain getters.
 */
package com.example.administrator.weihu.model.bean;

public class SmallVideoDetailsPrimaryListEntity {
    private int userId;
    private int userType;
    private String userImg;
    private String userName;
    private String userIdentity;
    private String userInfoOne;
    private String userInfoTwo;
    /**
     * time is kept as the text it was given; no parsing or formatting happens here.
     */
    private String time;
    private String commentContent;
    private int likeNum;
    private int commentNum;
    private int itemId;
    /**
     * contentType and userType are raw ints with no validation; their meaning is decided by the
     * code that reads them.
     */
    private int contentType;
    private boolean likeState;
    private String stomaCertifyName;
    private String city;

    /**
     * Sixteen positional parameters with long runs of String and int arguments (userImg through
     * commentContent, then likeNum through contentType) mean a reordered call still compiles; keep
     * the order exactly as declared.
     */
    public SmallVideoDetailsPrimaryListEntity(int userId, int userType, String userImg, String userName, String userIdentity, String userInfoOne, String userInfoTwo, String time, String commentContent, int likeNum, int commentNum, int itemId, int contentType, boolean likeState, String stomaCertifyName, String city) {
        this.userId = userId;
        this.userType = userType;
        this.userImg = userImg;
        this.userName = userName;
        this.userIdentity = userIdentity;
        this.userInfoOne = userInfoOne;
        this.userInfoTwo = userInfoTwo;
        this.time = time;
        this.commentContent = commentContent;
        this.likeNum = likeNum;
        this.commentNum = commentNum;
        this.itemId = itemId;
        this.contentType = contentType;
        this.likeState = likeState;
        this.stomaCertifyName = stomaCertifyName;
        this.city = city;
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

    public String getUserIdentity() {
        return userIdentity;
    }

    public String getUserInfoOne() {
        return userInfoOne;
    }

    public String getUserInfoTwo() {
        return userInfoTwo;
    }

    public String getTime() {
        return time;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getItemId() {
        return itemId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getStomaCertifyName() {
        return stomaCertifyName;
    }

    public String getCity() {
        return city;
    }
}
