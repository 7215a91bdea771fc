/*
 * Holds one from string, exposed only through a getter.
 */
package com.example.administrator.weihu.model.bean;

public class TalentListSkipBean {
    private String from;

    public String getFrom() {
        return from;
    }
}
