/*
 * One reply row of fifteen values, set only through the constructor and read through getters, with
 * no setters. It covers the poster (type, picture, name, label, two info lines, certification
 * name), the time and content with a content type, and reply fields such as a flag, a replied-to
 * user and a creator.
 */
package com.example.administrator.weihu.model.bean;

public class AdvisoryDetailsReplyListEntity {
    private int userId;
    private int userType;
    private String userImg;
    private String userName;
    private String userLabel;
    private String userInfoOne;
    private String userInfoTwo;
    /**
     * time is kept as the text it was given and is never parsed here.
     */
    private String time;
    private String content;
    /**
     * contentType is a separate string beside content, and nothing here checks them against each
     * other.
     */
    private String contentType;
    private boolean replyFlag;
    private int replyUserId;
    private int creatorId;
    private String stomaCertifyName;
    /**
     * second is kept as an int with no unit set in this class.
     */
    private int second;

    /**
     * Arguments are positional and many neighbours share a type: userId and userType are both
     * ints, and userImg through contentType are seven strings in a row. A swapped pair compiles
     * and silently puts values in the wrong fields.
     */
    public AdvisoryDetailsReplyListEntity(int userId, int userType, String userImg, String userName, String userLabel, String userInfoOne, String userInfoTwo, String time, String content, String contentType, boolean replyFlag, int replyUserId, int creatorId, String stomaCertifyName, int second) {
        this.userId = userId;
        this.userType = userType;
        this.userImg = userImg;
        this.userName = userName;
        this.userLabel = userLabel;
        this.userInfoOne = userInfoOne;
        this.userInfoTwo = userInfoTwo;
        this.time = time;
        this.content = content;
        this.contentType = contentType;
        this.replyFlag = replyFlag;
        this.replyUserId = replyUserId;
        this.creatorId = creatorId;
        this.stomaCertifyName = stomaCertifyName;
        this.second = second;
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

    public String getUserLabel() {
        return userLabel;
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

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isReplyFlag() {
        return replyFlag;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getStomaCertifyName() {
        return stomaCertifyName;
    }

    public int getSecond() {
        return second;
    }
}
