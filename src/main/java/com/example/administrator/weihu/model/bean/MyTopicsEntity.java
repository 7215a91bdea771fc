/*
 * Published-topic entry set in one step by an eighteen-argument constructor; read access is only
 * through getters. It mixes author fields (ids, image, names, info strings, stomaCertifyName) with
 * post fields (time, publishType, content, title, images, counters, itemId, status). publishType
 * and time are strings, while the counters, itemId and status are ints.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class MyTopicsEntity {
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
    /**
     * getImgs returns this same reference, so callers and the code that built the entry share one
     * list object.
     */
    private List<String> imgs;
    private int hotNum;
    private int likeNum;
    private int commentNum;
    private int itemId;
    private String stomaCertifyName;
    private int status;

    /**
     * Parameters are stored positionally and unchecked. Several runs of same-typed arguments sit
     * side by side: the author strings; content and title; and the four ints hotNum, likeNum,
     * commentNum and itemId. Swapping within a run compiles and silently mislabels the data. The
     * imgs list is kept by reference and is not copied.
     */
    public MyTopicsEntity(int userId, int userType, String userImg, String userName, String userIdentity, String userInfoOne, String userInfoTwo, String time, String publishType, String content, String title, List<String> imgs, int hotNum, int likeNum, int commentNum, int itemId, String stomaCertifyName, int status) {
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
        this.imgs = imgs;
        this.hotNum = hotNum;
        this.likeNum = likeNum;
        this.commentNum = commentNum;
        this.itemId = itemId;
        this.stomaCertifyName = stomaCertifyName;
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImgs() {
        return imgs;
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

    public int getStatus() {
        return status;
    }
}
