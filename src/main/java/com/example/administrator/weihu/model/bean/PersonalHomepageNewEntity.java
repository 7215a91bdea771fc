/*
 * Personal-homepage timeline entry built by its constructor and read through getters. It holds an
 * int publishType, title, content, an image list, hot and comment counts, and a detailsId. The
 * date appears both as the time string and as separate year, month and day strings.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class PersonalHomepageNewEntity {
    private int publishType;
    private String time;
    private String title;
    private String content;
    private List<String> imgs;
    private int hotNum;
    private int commentNum;
    private int detailsId;
    private String year;
    private String month;
    private String day;

    /**
     * year, month and day are stored exactly as passed and are not derived from time. The caller
     * must keep the two forms in agreement. The imgs list is kept by reference.
     */
    public PersonalHomepageNewEntity(int publishType, String time, String title, String content, List<String> imgs, int hotNum, int commentNum, int detailsId, String year, String month, String day) {
        this.publishType = publishType;
        this.time = time;
        this.title = title;
        this.content = content;
        this.imgs = imgs;
        this.hotNum = hotNum;
        this.commentNum = commentNum;
        this.detailsId = detailsId;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getPublishType() {
        return publishType;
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

    public int getHotNum() {
        return hotNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getDetailsId() {
        return detailsId;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }
}
