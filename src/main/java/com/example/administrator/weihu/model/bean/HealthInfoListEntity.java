/*
 * Holds one row from an eight-argument constructor, with getters returning values unchanged and no
 * setters. The from argument is stored, but this class exposes no getter for it.
 */
package com.example.administrator.weihu.model.bean;

public class HealthInfoListEntity {
    private int itemId;
    private int hotNum;
    private int replyNum;
    private String title;
    private String img;
    private String from;
    private String source;
    private String brief;

    /**
     * from and source are adjacent Strings, as are title and img, and the three leading ints are
     * adjacent too. A swapped pair compiles and misplaces values silently.
     */
    public HealthInfoListEntity(int itemId, int hotNum, int replyNum, String title, String img, String from, String source, String brief) {
        this.itemId = itemId;
        this.hotNum = hotNum;
        this.replyNum = replyNum;
        this.title = title;
        this.img = img;
        this.from = from;
        this.source = source;
        this.brief = brief;
    }

    public int getItemId() {
        return itemId;
    }

    public int getHotNum() {
        return hotNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getSource() {
        return source;
    }

    public String getBrief() {
        return brief;
    }
}
