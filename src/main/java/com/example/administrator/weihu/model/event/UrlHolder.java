/*
 * Wraps one URL string that the constructor sets and getUrl returns.
 */
package com.example.administrator.weihu.model.event;

public class UrlHolder {
    private String url;
    public UrlHolder(String url){
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
