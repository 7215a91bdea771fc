/*
 * Holds a single mutable string, from, which is null until setFrom is called.
 */
package com.example.administrator.weihu.model.bean;

public class ReleaseTopicSkipBean {
    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
