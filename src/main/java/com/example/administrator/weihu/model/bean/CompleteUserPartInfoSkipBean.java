/*
 * Exposes from and id read-only. With no setters or constructor arguments, both stay null unless
 * set reflectively.
 */
package com.example.administrator.weihu.model.bean;

public class CompleteUserPartInfoSkipBean {
    private String from;
    private String id;

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }
}
