/*
 * Describes one room entry, set through a thirteen-argument constructor. Everything is fixed after
 * construction except courseState, which has a setter. Whether the room is free is stored
 * directly, but it is exposed only in inverted form through isCharge.
 */
package com.example.administrator.weihu.model.bean;

public class ChatRoomListEntity {
    private String title;
    private String img;
    private String name;
    private int docType;
    private String hosName;
    private String sectionName;
    private int lookNum;
    private String date;
    /**
     * Kept as a long next to the String date. The class never converts between the two or checks
     * that they agree.
     */
    private long deadline;
    private boolean free;
    private String courseState;
    private String roomId;
    private int id;

    public ChatRoomListEntity(String title, String img, String name, int docType, String hosName, String sectionName, int lookNum, String date, long deadline, boolean free, String courseState, String roomId, int id) {
        this.title = title;
        this.img = img;
        this.name = name;
        this.docType = docType;
        this.hosName = hosName;
        this.sectionName = sectionName;
        this.lookNum = lookNum;
        this.date = date;
        this.deadline = deadline;
        this.free = free;
        this.courseState = courseState;
        this.roomId = roomId;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getDocType() {
        return docType;
    }

    public String getHosName() {
        return hosName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getLookNum() {
        return lookNum;
    }

    public String getDate() {
        return date;
    }

    public long getDeadline() {
        return deadline;
    }

    /**
     * Returns the negation of the stored free flag. Built with free true, this reports false;
     * built with free false, it reports true. No accessor returns free as stored.
     */
    public boolean isCharge() {
        return !free;
    }

    public String getCourseState() {
        return courseState;
    }

    /**
     * This is the only mutator, so courseState is the one value that can change after
     * construction. Other holders of the same object see the new value, because nothing is copied.
     */
    public void setCourseState(String courseState) {
        this.courseState = courseState;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getId() {
        return id;
    }
}
