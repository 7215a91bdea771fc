/*
 * Holds one reply record as a plain mutable bean: the replying user's display fields, the reply's
 * text, title and list of image strings, a set of integer ids and type codes, and the fields
 * describing the content the reply points to. The all-arguments constructor fills each field, and
 * each field can then be read or replaced through its getter and setter. Nothing is checked,
 * derived or copied, so null strings and lists pass straight through. The class has no logic of
 * its own, so any meaning of the integer codes lives in the code that builds and reads it.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class MyReplyEntity {
    /**
     * The int fields hold their default 0 only until the constructor runs, because it assigns each
     * of them; a 0 seen later came from the caller or a setter.
     */
    private int userId;
    private int userType;
    private String userImg;
    private String userName;
    private String userIdentity;
    private String userInfoOne;
    private String userInfoTwo;//第二信息
    private String time;
    private String publishType;
    private String content;
    private String title;
    /**
     * Kept as the caller's own List reference, not a copy; it may be null or empty, and changes
     * made to that list elsewhere show up here.
     */
    private List<String> surfacePlot;
    private int itemId;
    private int mainId;
    private int skipPlace;
    private int contentType;//内容属性
    private int tragetType;//跳转目标属性
    private String toContent;
    private int toContentType;
    private String toContentName;
    private String stomaCertifyName;
    private int replyId;
    private int sex;

    /**
     * Takes all 23 values by position and assigns each to the field of the same name. Many
     * neighbours share a type: itemId, mainId, skipPlace, contentType and tragetType are five ints
     * in a row. Passing two of them in swapped order still compiles and silently stores the wrong
     * values.
     */
    public MyReplyEntity(int userId, int userType, String userImg, String userName, String userIdentity, String userInfoOne, String userInfoTwo, String time, String publishType, String content, String title, List<String> surfacePlot, int itemId, int mainId, int skipPlace, int contentType, int tragetType, String toContent, int toContentType, String toContentName, String stomaCertifyName,int replyId,int sex) {
        this.userId = userId;
        this.userType = userType;
        this.userImg = userImg;
        this.userName = userName;
        this.userIdentity = userIdentity;
        this.userInfoOne = userInfoOne;
        this.userInfoTwo = userInfoTwo;
        this.time = time;
        this.publishType = publishType;
        this.content = content;
        this.title = title;
        this.surfacePlot = surfacePlot;
        this.itemId = itemId;
        this.mainId = mainId;
        this.skipPlace = skipPlace;
        this.contentType = contentType;
        this.tragetType = tragetType;
        this.toContent = toContent;
        this.toContentType = toContentType;
        this.toContentName = toContentName;
        this.stomaCertifyName = stomaCertifyName;
        this.replyId = replyId;
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public String getStomaCertifyName() {
        return stomaCertifyName;
    }

    public void setStomaCertifyName(String stomaCertifyName) {
        this.stomaCertifyName = stomaCertifyName;
    }

    public String getToContentName() {
        return toContentName;
    }

    public void setToContentName(String toContentName) {
        this.toContentName = toContentName;
    }

    public String getToContent() {
        return toContent;
    }

    public void setToContent(String toContent) {
        this.toContent = toContent;
    }

    public int getToContentType() {
        return toContentType;
    }

    public void setToContentType(int toContentType) {
        this.toContentType = toContentType;
    }

    public int getTragetType() {
        return tragetType;
    }

    public void setTragetType(int tragetType) {
        this.tragetType = tragetType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getMainId() {
        return mainId;
    }

    public void setMainId(int mainId) {
        this.mainId = mainId;
    }

    public int getSkipPlace() {
        return skipPlace;
    }

    public void setSkipPlace(int skipPlace) {
        this.skipPlace = skipPlace;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPublishType() {
        return publishType;
    }

    public void setPublishType(String publishType) {
        this.publishType = publishType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this entity's
     * list as well.
     */
    public List<String> getSurfacePlot() {
        return surfacePlot;
    }

    /**
     * Only replaces the reference; the previous list is left as it was, not cleared or copied.
     */
    public void setSurfacePlot(List<String> surfacePlot) {
        this.surfacePlot = surfacePlot;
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
}
