/*
 * Fan-list user entry filled entirely by its constructor and read through getters. It matches the
 * attention entry's fields, plus an int attentionFlag placed between the info strings and
 * stomaCertifyName. Values are kept as passed, including null strings.
 */
package com.example.administrator.weihu.model.bean;

public class MyFansEntity {
    private int userId;
    private int userType;
    private String userImg;
    private String userName;
    private String userIdentity;
    private String userInfoOne;
    private String userInfoTwo;
    /**
     * attentionFlag is an int here, so it is compared numerically. This differs from the String
     * flag held by NewFansEntity.
     */
    private int attentionFlag;
    private String stomaCertifyName;
    private String location;
    private int sex;

    /**
     * The eleven arguments are positional. userId, userType, attentionFlag and sex are all ints,
     * so exchanging any two of them compiles without error and stores the wrong values. Nothing
     * checks ranges or nulls.
     */
    public MyFansEntity(int userId, int userType, String userImg, String userName, String userIdentity, String userInfoOne, String userInfoTwo, int attentionFlag, String stomaCertifyName, String location, int sex) {
        this.userId = userId;
        this.userType = userType;
        this.userImg = userImg;
        this.userName = userName;
        this.userIdentity = userIdentity;
        this.userInfoOne = userInfoOne;
        this.userInfoTwo = userInfoTwo;
        this.attentionFlag = attentionFlag;
        this.stomaCertifyName = stomaCertifyName;
        this.location = location;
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

    public String getUserIdentity() {
        return userIdentity;
    }

    public String getUserInfoOne() {
        return userInfoOne;
    }

    public String getUserInfoTwo() {
        return userInfoTwo;
    }

    public int getAttentionFlag() {
        return attentionFlag;
    }

    public String getStomaCertifyName() {
        return stomaCertifyName;
    }

    public String getLocation() {
        return location;
    }

    public int getSex() {
        return sex;
    }
}
