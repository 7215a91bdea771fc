/*
 * Collection item that holds a title, content, an image list, target type and id, hot and reply
 * counts, fromType and itemId. All values are set only by the constructor and read back through
 * getters.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class MyCollectionEntity {
    private String title;
    private String content;
    private List<String> imgs;
    private int targetType;
    private int targetId;
    private int hotNum;
    private int replyNum;
    private String fromType;
    /**
     * itemId is a String while targetId is an int, so comparing them requires a conversion first.
     */
    private String itemId;

    /**
     * The imgs reference is stored without copying. Later changes to the caller's list therefore
     * appear through getImgs, and a null list stays null.
     */
    public MyCollectionEntity(String title, String content, List<String> imgs, int targetType, int targetId, int hotNum, int replyNum, String fromType, String itemId) {
        this.title = title;
        this.content = content;
        this.imgs = imgs;
        this.targetType = targetType;
        this.targetId = targetId;
        this.hotNum = hotNum;
        this.replyNum = replyNum;
        this.fromType = fromType;
        this.itemId = itemId;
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

    public int getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getHotNum() {
        return hotNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public String getFromType() {
        return fromType;
    }

    public String getItemId() {
        return itemId;
    }
}
