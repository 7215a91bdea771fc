/*
 * Mutable holder of six values read and written through paired accessors: a from string, a column
 * string, and the ints userId, page, index and videoId. No constructor assigns defaults, so unset
 * ints read 0 and unset strings read null.
 */
package com.example.administrator.weihu.model.bean;

public class SmallVideoDetailSkipBean {
    private String from;
    private int userId;
    private int page;
    private String column;
    private int index;
    private int videoId;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPage() {
        return page;
    }

    /**
     * Nothing here checks page or index ranges; any int, negative included, is stored as given.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
