/*
 * Wraps one title string, fixed at construction and read through getTitle.
 */
package com.example.administrator.weihu.model.event;

public class TitleHolder {
    private String title;

    public TitleHolder(String title){
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
