/*
 * Read-only record for one weekly experience item: author fields, title, content, an imgs list of
 * image strings, and hotNum and commentNum kept as Strings. With only getters and no constructor,
 * ints read 0 and references read null until assigned, so callers should guard imgs before
 * iterating.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class WeihuWeeklyExperienceEntity {
    private int itemId;
    private int userType;
    private String userImg;
    private String userName;
    private String title;
    private String content;
    private List<String> imgs;
    private String hotNum;
    private String commentNum;

    public int getItemId() {
        return itemId;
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

    public String getHotNum() {
        return hotNum;
    }

    public String getCommentNum() {
        return commentNum;
    }
}
