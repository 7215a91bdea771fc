/*
 * Mutable pair of strings, from and id, each stored and returned unchanged through its setter and
 * getter.
 */
package com.example.administrator.weihu.model.bean;

public class WeihuWeeklySkipBean {
    private String from;
    private String id;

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
}
