/*
 * Holds one entry from an eleven-argument constructor, with no setters. The getters return stored
 * values unchanged, though content and userId have none. docType and stomaType are Strings here.
 */
package com.example.administrator.weihu.model.bean;

public class HotAdvisoryEntity {
    private String name;
    private String icon;
    private String docType;
    private String stomaType;
    private boolean titleImg;
    private String title;
    private String content;
    private String hospital;
    private int id;
    private int userId;
    private String clinic;

    /**
     * The constructor runs four Strings, then a boolean, then three Strings, then two ints, then a
     * String. Swapping neighbours of the same type still compiles, so keep call sites in this
     * exact order.
     */
    public HotAdvisoryEntity(String name, String icon, String docType, String stomaType, boolean titleImg, String title, String content, String hospital, int id, int userId, String clinic) {
        this.name = name;
        this.icon = icon;
        this.docType = docType;
        this.stomaType = stomaType;
        this.titleImg = titleImg;
        this.title = title;
        this.content = content;
        this.hospital = hospital;
        this.id = id;
        this.userId = userId;
        this.clinic = clinic;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDocType() {
        return docType;
    }

    public String getStomaType() {
        return stomaType;
    }

    public boolean getTitleImg() {
        return titleImg;
    }

    public String getTitle() {
        return title;
    }

    public String getHospital() {
        return hospital;
    }

    public int getId() {
        return id;
    }

    public String getClinic() {
        return clinic;
    }
}
