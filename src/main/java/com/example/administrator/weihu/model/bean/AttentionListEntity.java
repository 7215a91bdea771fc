/*
 * Builds one list item from fourteen constructor arguments, each copied into a private field and
 * handed back unchanged by its getter. There are no setters, so a field can't be reassigned after
 * construction, and a changed item has to be rebuilt through the constructor.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class AttentionListEntity {
    private String icon;
    private String name;
    private int publishType;
    private String time;
    private String title;
    private String content;
    /**
     * Holds whatever list reference the constructor received, so null stays null and an empty list
     * stays empty.
     */
    private List<String> imgs;
    private String city;
    private int hotNum;
    private int commentNum;
    private int trendsPushId;
    private int detailsId;
    private int userType;
    private int sex;

    /**
     * Arguments are positional, and six of them (hotNum through sex) are adjacent ints. Swapping
     * two of them still compiles and silently puts values in the wrong fields, so callers must
     * keep exactly this order.
     */
    public AttentionListEntity(String icon, String name, int publishType, String time, String title, String content, List<String> imgs, String city, int hotNum, int commentNum, int trendsPushId, int detailsId, int userType, int sex) {
        this.icon = icon;
        this.name = name;
        this.publishType = publishType;
        this.time = time;
        this.title = title;
        this.content = content;
        // The reference is stored, not copied. Later changes the caller makes to that list show
        // through getImgs, and changes made through getImgs reach the caller's list.
        this.imgs = imgs;
        this.city = city;
        this.hotNum = hotNum;
        this.commentNum = commentNum;
        this.trendsPushId = trendsPushId;
        this.detailsId = detailsId;
        this.userType = userType;
        this.sex = sex;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getPublishType() {
        return publishType;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getCity() {
        return city;
    }

    public int getHotNum() {
        return hotNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getTrendsPushId() {
        return trendsPushId;
    }

    public int getDetailsId() {
        return detailsId;
    }

    public int getUserType() {
        return userType;
    }

    public int getSex() {
        return sex;
    }
}
