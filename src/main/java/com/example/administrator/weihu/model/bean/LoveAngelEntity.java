/*
 * Profile record whose nine values are all set once by the constructor and then read through
 * getters. There are no setters, so an instance is fixed after construction.
 */
package com.example.administrator.weihu.model.bean;

public class LoveAngelEntity {
    private String userImg;
    private String name;
    private String docType;
    private String hosptial;
    private String intro;
    private int id;
    private int userId;
    private String clinic;
    private String stomaType;

    /**
     * Arguments are stored positionally with no checks, and nulls are kept. Because five adjacent
     * parameters are Strings, swapping two of them, for example docType and hosptial, still
     * compiles and stores each value under the other name.
     */
    public LoveAngelEntity(String userImg, String name, String docType, String hosptial, String intro, int id, int userId, String clinic, String stomaType) {
        this.userImg = userImg;
        this.name = name;
        this.docType = docType;
        this.hosptial = hosptial;
        this.intro = intro;
        this.id = id;
        this.userId = userId;
        this.clinic = clinic;
        this.stomaType = stomaType;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getName() {
        return name;
    }

    public String getDocType() {
        return docType;
    }

    public String getHosptial() {
        return hosptial;
    }

    public String getIntro() {
        return intro;
    }

    public int getUserId() {
        return userId;
    }

    public String getClinic() {
        return clinic;
    }

    public String getStomaType() {
        return stomaType;
    }
}
