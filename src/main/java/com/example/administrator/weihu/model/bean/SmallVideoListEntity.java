/*
 * Immutable list-item record for a small video, filled only through its ten-argument constructor
 * and read back through getters.
 */
package com.example.administrator.weihu.model.bean;

public class SmallVideoListEntity {
    private String img;
    private String title;
    private String icon;
    private String nikename;
    private String city;
    private int id;
    private boolean watch;
    /**
     * playNum and zanNum are Strings rather than ints, so they are stored and returned exactly as
     * given and cannot be summed or compared numerically without parsing.
     */
    private String playNum;
    private String zanNum;
    private int userType;

    /**
     * The first five arguments are all Strings, so passing them in the wrong order compiles
     * silently and swaps the displayed values.
     */
    public SmallVideoListEntity(String img, String title, String icon, String nikename, String city, int id, boolean watch, String playNum, String zanNum, int userType) {
        this.img = img;
        this.title = title;
        this.icon = icon;
        this.nikename = nikename;
        this.city = city;
        this.id = id;
        this.watch = watch;
        this.playNum = playNum;
        this.zanNum = zanNum;
        this.userType = userType;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getNikename() {
        return nikename;
    }

    public String getCity() {
        return city;
    }

    public int getId() {
        return id;
    }

    public String getPlayNum() {
        return playNum;
    }

    public String getZanNum() {
        return zanNum;
    }

    public int getUserType() {
        return userType;
    }
}
