/*
 * Holds one list row built from ten constructor arguments. The getters return the values
 * unchanged, and with no setters the row can't change after construction.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class DoctorTalkListEntity {
    private int userId;
    private int userType;
    private String userImg;
    private String userName;
    private String title;
    private String content;
    private List<String> imgs;
    private int replyNum;
    private int hotNum;
    private int itemId;

    /**
     * The trailing four-int block is positional, with imgs just before it: replyNum, hotNum,
     * itemId, after userId and userType at the front. A swapped pair still compiles.
     */
    public DoctorTalkListEntity(int userId, int userType, String userImg, String userName, String title, String content, List<String> imgs, int replyNum, int hotNum, int itemId) {
        this.userId = userId;
        this.userType = userType;
        this.userImg = userImg;
        this.userName = userName;
        this.title = title;
        this.content = content;
        // The caller's list reference is kept as is. Edits after construction show through
        // getImgs, and null passes straight through.
        this.imgs = imgs;
        this.replyNum = replyNum;
        this.hotNum = hotNum;
        this.itemId = itemId;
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

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getHotNum() {
        return hotNum;
    }

    public int getItemId() {
        return itemId;
    }
}
