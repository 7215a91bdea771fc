/*
 * Video list entry with an int id and status plus string playNum, img, url and zanNum. All values
 * come only from the constructor.
 */
package com.example.administrator.weihu.model.bean;

public class MySmallVideoListEntity {
    private int id;
    private int status;
    /**
     * playNum and zanNum are strings, so they are returned exactly as given, including any
     * formatting. Doing arithmetic on them needs parsing first.
     */
    private String playNum;
    private String img;
    private String url;
    private String zanNum;

    public MySmallVideoListEntity(int id, int status, String playNum, String img, String url, String zanNum) {
        this.id = id;
        this.status = status;
        this.playNum = playNum;
        this.img = img;
        this.url = url;
        this.zanNum = zanNum;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getPlayNum() {
        return playNum;
    }

    public String getImg() {
        return img;
    }

    public String getZanNum() {
        return zanNum;
    }
}
