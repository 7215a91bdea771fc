/*
 * Holds five mutable strings with a getter and setter each. The identifiers are kept as text
 * rather than numbers, so callers parse them if needed. Any field never set reads as null.
 */
package com.example.administrator.weihu.model.bean;

public class CommentDetailSkipBean {
    private String from;
    private String userId;
    private String detailId;
    private String firstCommentId;
    private String dynamic;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getFirstCommentId() {
        return firstCommentId;
    }

    public void setFirstCommentId(String firstCommentId) {
        this.firstCommentId = firstCommentId;
    }

    public String getDynamic() {
        return dynamic;
    }

    public void setDynamic(String dynamic) {
        this.dynamic = dynamic;
    }
}
