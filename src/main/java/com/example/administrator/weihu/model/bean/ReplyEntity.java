/*
 * Reply notification record built by a twenty-argument constructor and then read only through
 * getters. It combines who replied (ids, image, name, docType, jobTitle, stomaCertifyName, sex)
 * with what was replied to (type, time, content, contentType, title, images). It also holds ints
 * that locate the item (itemId, mainId, skipPlace, tragetType, judgeId) and a readFlag string.
 * Every value is stored exactly as passed.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class ReplyEntity {
    private int userId;
    private int userType;
    private String userImg;
    private String userName;
    private String type;
    private String time;
    private String content;
    private String contentType;
    private String title;
    /**
     * The list reference is stored and returned as is, so the caller's list and getImg share one
     * object.
     */
    private List<String> img;
    /**
     * readFlag is a String, so tests must use equals rather than ==. It may be null if null was
     * passed.
     */
    private String readFlag;
    private int itemId;
    private int mainId;
    private int skipPlace;
    private int tragetType;
    private String docType;
    private String jobTitle;
    private String stomaCertifyName;
    private int sex;
    private int judgeId;

    /**
     * The arguments are positional with no validation. The int run of itemId, mainId, skipPlace
     * and tragetType is adjacent, as are the seven Strings from type to readFlag. Swapping values
     * inside a run compiles and silently stores them under the wrong names. sex and judgeId are
     * the final two ints.
     */
    public ReplyEntity(int userId, int userType, String userImg, String userName, String type, String time, String content, String contentType, String title, List<String> img, String readFlag, int itemId, int mainId, int skipPlace, int tragetType, String docType, String jobTitle, String stomaCertifyName, int sex, int judgeId) {
        this.userId = userId;
        this.userType = userType;
        this.userImg = userImg;
        this.userName = userName;
        this.type = type;
        this.time = time;
        this.content = content;
        this.contentType = contentType;
        this.title = title;
        this.img = img;
        this.readFlag = readFlag;
        this.itemId = itemId;
        this.mainId = mainId;
        this.skipPlace = skipPlace;
        this.tragetType = tragetType;
        this.docType = docType;
        this.jobTitle = jobTitle;
        this.stomaCertifyName = stomaCertifyName;
        this.sex = sex;
        this.judgeId = judgeId;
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

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImg() {
        return img;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public int getItemId() {
        return itemId;
    }

    public int getMainId() {
        return mainId;
    }

    public int getSkipPlace() {
        return skipPlace;
    }

    public int getTragetType() {
        return tragetType;
    }

    public String getDocType() {
        return docType;
    }

    public int getSex() {
        return sex;
    }

    public int getJudgeId() {
        return judgeId;
    }
}
