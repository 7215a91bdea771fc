/*
 * New-follower entry built once by its constructor and read through getters. It holds two int ids,
 * display strings, the attentionFlag and readFlag markers, stomaCertifyName, location and an int
 * sex. Unlike MyFansEntity, both flags are stored as strings, and the second info field is spelled
 * userinfoTwo with matching getter getUserinfoTwo.
 */
package com.example.administrator.weihu.model.bean;

public class NewFansEntity {
    private int userId;
    private int userType;
    private String userImg;
    private String userName;
    private String userLabel;
    private String userInfoOne;
    private String userinfoTwo;
    /**
     * Both flags are Strings, so tests must use equals. == compares references and can be false
     * even when the text matches.
     */
    private String attentionFlag;
    private String readFlag;
    private String stomaCertifyName;
    private String location;
    private int sex;

    /**
     * The twelve positional arguments include eight Strings in a row, from userImg to
     * stomaCertifyName. Any two of them can be swapped without a compile error, and null values
     * are stored as given.
     */
    public NewFansEntity(int userId, int userType, String userImg, String userName, String userLabel, String userInfoOne, String userinfoTwo, String attentionFlag, String readFlag, String stomaCertifyName, String location, int sex) {
        this.userId = userId;
        this.userType = userType;
        this.userImg = userImg;
        this.userName = userName;
        this.userLabel = userLabel;
        this.userInfoOne = userInfoOne;
        this.userinfoTwo = userinfoTwo;
        this.attentionFlag = attentionFlag;
        this.readFlag = readFlag;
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

    public String getUserLabel() {
        return userLabel;
    }

    public String getUserInfoOne() {
        return userInfoOne;
    }

    public String getUserinfoTwo() {
        return userinfoTwo;
    }

    public String getAttentionFlag() {
        return attentionFlag;
    }

    public String getReadFlag() {
        return readFlag;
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
