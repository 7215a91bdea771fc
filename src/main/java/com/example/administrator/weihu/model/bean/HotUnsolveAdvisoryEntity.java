/*
 * Holds a boolean image flag, a title, a content string and an int id, all fixed at construction
 * and returned unchanged by getters.
 */
package com.example.administrator.weihu.model.bean;

public class HotUnsolveAdvisoryEntity {
    private boolean titleImg;
    private String title;
    private String content;
    private int id;

    public HotUnsolveAdvisoryEntity(boolean titleImg, String title, String content, int id) {
        this.titleImg = titleImg;
        this.title = title;
        this.content = content;
        this.id = id;
    }

    public boolean getTitleImg() {
        return titleImg;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }
}
