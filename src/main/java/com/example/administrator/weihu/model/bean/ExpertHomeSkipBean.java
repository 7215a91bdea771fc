/*
 * Holds from, id and userId as mutable strings with a getter and setter each. Both identifiers are
 * text, and unset fields read as null.
 */
package com.example.administrator.weihu.model.bean;

public class ExpertHomeSkipBean {
    private String from;
    private String id;
    private String userId;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
