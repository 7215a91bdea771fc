/*
 * Holds one row of a user list as a plain mutable bean: display fields for the user, a
 * follow-state flag, a certification name, and a list type string with a number. The all-arguments
 * constructor fills each field, and every field has a plain getter and setter with no checks.
 */
package com.example.administrator.weihu.model.bean;

public class TalentListEntity {
    private int userId;
    private int userType;
    private String userImg;
    private String userName;
    private String userLabel;
    private String userInfoOne;
    private String userInfoTwo;//第二信息
    /**
     * A boxed Boolean, unlike the primitive fields, so it can hold null besides true and false.
     * Code that unboxes it, as in if (getAttentionFlag()), throws NullPointerException when it is
     * null.
     */
    private Boolean attentionFlag;
    private String stomaCertifyName;
    private String listType;
    private int typeNum;

    /**
     * Takes 11 values by position. The five Strings from userImg to userInfoTwo sit side by side,
     * so swapping two of them still compiles and stores the wrong text.
     */
    public TalentListEntity(int userId, int userType, String userImg, String userName, String userLabel, String userInfoOne, String userInfoTwo, Boolean attentionFlag, String stomaCertifyName, String listType, int typeNum) {
        this.userId = userId;
        this.userType = userType;
        this.userImg = userImg;
        this.userName = userName;
        this.userLabel = userLabel;
        this.userInfoOne = userInfoOne;
        this.userInfoTwo = userInfoTwo;
        this.attentionFlag = attentionFlag;
        this.stomaCertifyName = stomaCertifyName;
        this.listType = listType;
        this.typeNum = typeNum;
    }

    /**
     * Returns the stored box itself, which may be null.
     */
    public Boolean getAttentionFlag() {
        return attentionFlag;
    }

    public void setAttentionFlag(Boolean attentionFlag) {
        this.attentionFlag = attentionFlag;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public int getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(int typeNum) {
        this.typeNum = typeNum;
    }

    public String getStomaCertifyName() {
        return stomaCertifyName;
    }

    public void setStomaCertifyName(String stomaCertifyName) {
        this.stomaCertifyName = stomaCertifyName;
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

    public String getUserLabel() {
        return userLabel;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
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
