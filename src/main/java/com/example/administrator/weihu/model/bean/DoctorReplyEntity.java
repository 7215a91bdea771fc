/*
 * Holds one record with a user's id, type, image, name, identity and two info lines, a time, a
 * publish type, content, a title, a surfacePlot list of strings, several ids, a skip place,
 * content and target types, and the text, type and name of a referenced item. The single
 * constructor sets all twenty-two fields at once, and each field then has its own getter and
 * setter. No method validates or copies anything: strings and the list are stored as given,
 * including null.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class DoctorReplyEntity {
    private int userId;
    private int userType;
    private String userImg;
    private String userName;
    private String userIdentity;
    private String userInfoOne;
    private String userInfoTwo;
    private String time;
    private String publishType;
    private String content;
    private String title;
    /**
     * Held by reference: the list passed to the constructor or setter is the one getSurfacePlot
     * returns, so edits made through any of these references show up in all of them.
     */
    private List<String> surfacePlot;
    private int itemId;
    private int mainId;
    private int skipPlace;
    private int contentType;
    private int tragetType;
    /**
     * The three to* fields are set independently; nothing keeps toContent, toContentType and
     * toContentName consistent with one another.
     */
    private String toContent;
    private int toContentType;
    private String toContentName;
    private String stomaCertifyName;
    private int replyId;

    /**
     * Twenty-two positional arguments; itemId, mainId, skipPlace, contentType and tragetType are
     * five consecutive ints, so a misordered call compiles and stores values in the wrong fields.
     */
    public DoctorReplyEntity(int userId, int userType, String userImg,
                             String userName, String userIdentity,
                             String userInfoOne, String userInfoTwo,
                             String time, String publishType, String content,
                             String title, List<String> surfacePlot, int itemId,
                             int mainId, int skipPlace, int contentType,
                             int tragetType, String toContent,
                             int toContentType, String toContentName, String stomaCertifyName, int replyId) {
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
     * Returns the stored list itself, or null if none was given; adding or removing elements
     * through it changes this object's data.
     */
    public List<String> getSurfacePlot() {
        return surfacePlot;
    }

    /**
     * Replaces the reference without copying, so later changes the caller makes to that list
     * remain visible here.
     */
    public void setSurfacePlot(List<String> surfacePlot) {
        this.surfacePlot = surfacePlot;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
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

    /**
     * contentType is an int while publishType is a String; the two are stored separately and never
     * compared.
     */
    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getTragetType() {
        return tragetType;
    }

    public void setTragetType(int tragetType) {
        this.tragetType = tragetType;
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

    public String getToContentName() {
        return toContentName;
    }

    public void setToContentName(String toContentName) {
        this.toContentName = toContentName;
    }

    public String getStomaCertifyName() {
        return stomaCertifyName;
    }

    public void setStomaCertifyName(String stomaCertifyName) {
        this.stomaCertifyName = stomaCertifyName;
    }

    /**
     * replyId is the last constructor argument and a separate int from itemId and mainId, with no
     * relation between them enforced.
     */
    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }
}
