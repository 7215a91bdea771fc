/*
 * Holds one entry of a secondary comment list as a plain mutable bean. It keeps the commenting
 * user's display fields, the comment text and time, a like count and like flag, and ids and type
 * codes. It also keeps a city, the name and id of the user being replied to, and a separate
 * firstUserId. The all-arguments constructor fills every field, each field has a getter and
 * setter, and nothing is validated or derived.
 */
package com.example.administrator.weihu.model.bean;

public class SmallVideoDetailsSecondaryListEntity {
    private int userId;
    private int userType;
    private String userImg;
    private String userName;
    private String userIdentity;
    private String userInfoOne;
    private String userInfoTwo;//第二信息
    private String time;
    private String commentContent;
    /**
     * likeNum and likeState are stored independently: setLikeState(true) on an entry holding false
     * and 4 leaves likeNum at 4 unless setLikeNum(5) is also called.
     */
    private int likeNum;
    private int itemId;
    private int contentType;
    private boolean likeState;
    private String stomaCertifyName;
    private String city;
    /**
     * toReplyName and toReplyUserId are kept exactly as given, with no check that they match each
     * other; a null name stays null.
     */
    private String toReplyName;
    private int toReplyUserId;
    private int firstUserId;

    /**
     * Takes 18 values by position. Seven Strings run from userImg to commentContent, and three
     * ints run from likeNum to contentType. Swapping two values inside such a run still compiles
     * and stores wrong data.
     */
    public SmallVideoDetailsSecondaryListEntity(int userId, int userType, String userImg, String userName, String userIdentity, String userInfoOne, String userInfoTwo, String time, String commentContent, int likeNum, int itemId, int contentType, boolean likeState, String stomaCertifyName, String city, String toReplyName, int toReplyUserId, int firstUserId) {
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
        this.itemId = itemId;
        this.contentType = contentType;
        this.likeState = likeState;
        this.stomaCertifyName = stomaCertifyName;
        this.city = city;
        this.toReplyName = toReplyName;
        this.toReplyUserId = toReplyUserId;
        this.firstUserId = firstUserId;
    }

    public int getFirstUserId() {
        return firstUserId;
    }

    public void setFirstUserId(int firstUserId) {
        this.firstUserId = firstUserId;
    }

    public int getToReplyUserId() {
        return toReplyUserId;
    }

    public void setToReplyUserId(int toReplyUserId) {
        this.toReplyUserId = toReplyUserId;
    }

    public String getToReplyName() {
        return toReplyName;
    }

    public void setToReplyName(String toReplyName) {
        this.toReplyName = toReplyName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStomaCertifyName() {
        return stomaCertifyName;
    }

    public void setStomaCertifyName(String stomaCertifyName) {
        this.stomaCertifyName = stomaCertifyName;
    }

    /**
     * Uses the is- prefix for the primitive boolean, so tools following JavaBeans naming see this
     * as a property named likeState.
     */
    public boolean isLikeState() {
        return likeState;
    }

    public void setLikeState(boolean likeState) {
        this.likeState = likeState;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getUserInfoOne() {
        return userInfoOne;
    }

    public void setUserInfoOne(String userInfoOne) {
        this.userInfoOne = userInfoOne;
    }

    public String getUserInfoTwo() {
        return userInfoTwo;
    }

    public void setUserInfoTwo(String userInfoTwo) {
        this.userInfoTwo = userInfoTwo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
