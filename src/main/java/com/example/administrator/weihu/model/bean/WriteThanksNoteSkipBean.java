/*
 * Mutable carrier of four strings, from, id, forId and name, each with a getter and setter that
 * store and return the value unchanged. Nothing checks for null values.
 */
package com.example.administrator.weihu.model.bean;

public class WriteThanksNoteSkipBean {
    private String from;
    private String id;
    private String forId;
    private String name;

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

    public String getForId() {
        return forId;
    }

    public void setForId(String forId) {
        this.forId = forId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
