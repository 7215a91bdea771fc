/*
 * Immutable record of one small video's details: every field is assigned once in the constructor
 * and only getters follow, so a changed value means building a new instance. It pairs the
 * uploader's identity (userId, name, userImg, userType, imId, sex) with the video itself (id,
 * title, url, videoSurfacePlot) and per-viewer state such as zanFlag, collectFlag and
 * attentionFlag.
 */
package com.example.administrator.weihu.model.bean;

public class SmallVideoDetailsEntity {
    private int id;
    private String userImg;
    private int userId;
    private String name;
    private boolean attentionFlag;
    private String title;
    private String url;
    /**
     * Counts are plain ints with no range check, so a negative value passed to the constructor is
     * kept and returned as is.
     */
    private int zanNum;
    private int commentNum;
    private boolean zanFlag;
    private boolean collectFlag;
    private String videoSurfacePlot;
    private int userType;
    private String infoOne;
    private String infoTwo;
    private String imId;
    private int audit;
    private int sex;

    /**
     * Arguments are positional and many neighbours share a type (zanNum and commentNum, zanFlag
     * and collectFlag, infoOne, infoTwo and imId), so swapping two of them compiles without error
     * and silently misassigns values; callers must follow this exact order.
     */
    public SmallVideoDetailsEntity(int id, String userImg, int userId, String name, boolean attentionFlag, String title, String url, int zanNum, int commentNum, boolean zanFlag, boolean collectFlag, String videoSurfacePlot, int userType, String infoOne, String infoTwo, String imId, int audit, int sex) {
        this.id = id;
        this.userImg = userImg;
        this.userId = userId;
        this.name = name;
        this.attentionFlag = attentionFlag;
        this.title = title;
        this.url = url;
        this.zanNum = zanNum;
        this.commentNum = commentNum;
        this.zanFlag = zanFlag;
        this.collectFlag = collectFlag;
        this.videoSurfacePlot = videoSurfacePlot;
        this.userType = userType;
        this.infoOne = infoOne;
        this.infoTwo = infoTwo;
        this.imId = imId;
        this.audit = audit;
        this.sex = sex;
    }

    public int getId() {
        return id;
    }

    public String getUserImg() {
        return userImg;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public boolean isAttentionFlag() {
        return attentionFlag;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getZanNum() {
        return zanNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public boolean isZanFlag() {
        return zanFlag;
    }

    public boolean isCollectFlag() {
        return collectFlag;
    }

    public String getVideoSurfacePlot() {
        return videoSurfacePlot;
    }

    public int getUserType() {
        return userType;
    }

    public String getInfoOne() {
        return infoOne;
    }

    public String getInfoTwo() {
        return infoTwo;
    }

    public String getImId() {
        return imId;
    }

    public int getAudit() {
        return audit;
    }

    public int getSex() {
        return sex;
    }
}
