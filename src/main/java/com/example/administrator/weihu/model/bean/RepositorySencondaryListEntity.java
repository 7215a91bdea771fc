/*
 * Secondary list entry holding a title, a boolean skip, class, news and video ids, a videoImg, a
 * type string and a count. All values are fixed by the constructor and read through getters.
 */
package com.example.administrator.weihu.model.bean;

public class RepositorySencondaryListEntity {
    private String title;
    private boolean skip;
    private int classId;
    private int newsId;
    private int videoId;
    private String videoImg;
    private String type;
    private int count;

    /**
     * classId, newsId and videoId are adjacent int parameters, and count is an int too, so swapped
     * arguments go undetected. skip is read back through getSkip, not an is-prefixed getter.
     */
    public RepositorySencondaryListEntity(String title, boolean skip, int classId, int newsId, int videoId, String videoImg, String type, int count) {
        this.title = title;
        this.skip = skip;
        this.classId = classId;
        this.newsId = newsId;
        this.videoId = videoId;
        this.videoImg = videoImg;
        this.type = type;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public boolean getSkip() {
        return skip;
    }

    public int getClassId() {
        return classId;
    }

    public int getNewsId() {
        return newsId;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
