/*
 * Mutable profile of a user, covering identity, display fields, location codes, sex and imid, set
 * and read through JavaBean accessors. It implements Serializable, so an instance can be written
 * by Java serialization as long as its fields stay serializable, which holds for the ints and
 * Strings used here.
 */
package com.example.administrator.weihu.model.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure; adding,
 * removing or retyping a field changes it and makes previously serialized instances fail to load.
 */
public class UserEntity implements Serializable {
    private int userId;
    private int userType;
    private String userImg;
    private String userName;
    private String userLabel;
    private String userInfoOne;
    private String userInfoTwo;
    private String userCity;
    /**
     * cityCode and proCode are stored as given, with no check that they agree with userCity.
     */
    private int cityCode;
    private int proCode;
    private int sex;
    private String imid;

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

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public String getUserInfoOne() {
        return userInfoOne;
    }

    public void setUserInfoOne(String userInfoOne) {
        this.userInfoOne = userInfoOne;
    }

    public void setUserInfoTwo(String userInfoTwo) {
        this.userInfoTwo = userInfoTwo;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setProCode(int proCode) {
        this.proCode = proCode;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }
}
