/*
 * Carries a single mutable from string through its getter and setter.
 */
package com.example.administrator.weihu.model.bean;

public class SearchSkipBean {
    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
