/*
 * Holds one point entry from a seventeen-argument constructor. There are no setters, so values are
 * fixed at construction, and the getters return exactly what was passed. publishType is a String
 * in this class, not an int.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class DoctorPointEntity {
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
    private List<String> surfacePlot;
    private int hotNum;
    private int likeNum;
    private int commentNum;
    private int itemId;
    private String stomaCertifyName;

    /**
     * Positional, with many adjacent Strings (userImg through title) and ints (hotNum, likeNum,
     * commentNum, itemId). Reordering compiles silently, so keep call sites aligned with this
     * exact parameter order.
     */
    public DoctorPointEntity(int userId, int userType, String userImg, String userName, String userIdentity, String userInfoOne, String userInfoTwo, String time, String publishType, String content, String title, List<String> surfacePlot, int hotNum, int likeNum, int commentNum, int itemId, String stomaCertifyName) {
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
        // The list is stored by reference, not copied. The caller's later edits appear through
        // getSurfacePlot, and a null argument is returned as null.
        this.surfacePlot = surfacePlot;
        this.hotNum = hotNum;
        this.likeNum = likeNum;
        this.commentNum = commentNum;
        this.itemId = itemId;
        this.stomaCertifyName = stomaCertifyName;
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

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getSurfacePlot() {
        return surfacePlot;
    }

    public int getHotNum() {
        return hotNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getItemId() {
        return itemId;
    }

    public String getStomaCertifyName() {
        return stomaCertifyName;
    }
}
