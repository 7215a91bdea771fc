/*
 * Mutable carrier of three strings, from, id and forId, each with a getter and setter. The ids are
 * kept as Strings, so no numeric parsing or checking happens here.
 */
package com.example.administrator.weihu.model.bean;

public class TopicDetailSkipBean {
    private String from;
    private String id;
    private String forId;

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
}
