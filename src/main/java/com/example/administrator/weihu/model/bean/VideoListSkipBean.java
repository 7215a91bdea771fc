/*
 * Mutable carrier of four strings, from, id, forId and title, assigned through setters. Every
 * value is stored as given without trimming or validation.
 */
package com.example.administrator.weihu.model.bean;

public class VideoListSkipBean {
    private String from;
    /**
     * id is a String, so callers that need a number must parse it.
     */
    private String id;
    private String forId;
    private String title;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setForId(String forId) {
        this.forId = forId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
