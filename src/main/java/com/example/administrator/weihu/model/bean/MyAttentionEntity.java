/*
 * User entry built in a single step by its constructor and read back through getters, with no
 * setters. The entry combines two int identifiers (userId and userType), several display strings,
 * and an int sex code. Any value passed in, including null strings, is kept exactly as given.
 */
package com.example.administrator.weihu.model.bean;

public class MyAttentionEntity {
    private int userId;
    private int userType;
    private String userImg;
    private String userName;
    private String userIdentity;
    private String userInfoOne;
    private String userInfoTwo;
    private String stomaCertifyName;
    private String location;
    private int sex;

    /**
     * The parameter order matches the field order. userId and userType are adjacent ints, so
     * passing them reversed compiles and silently swaps them. The six String parameters that
     * follow carry the same risk, and sex is the last argument.
     */
    public MyAttentionEntity(int userId, int userType, String userImg, String userName, String userIdentity, String userInfoOne, String userInfoTwo, String stomaCertifyName, String location, int sex) {
        this.userId = userId;
        this.userType = userType;
        this.userImg = userImg;
        this.userName = userName;
        this.userIdentity = userIdentity;
        this.userInfoOne = userInfoOne;
        this.userInfoTwo = userInfoTwo;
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
