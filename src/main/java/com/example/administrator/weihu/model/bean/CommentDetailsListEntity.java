/*
 * Holds the data for one comment entry: a user's id, type, image, name, identity, two info lines,
 * certification name, city and sex, plus a time, the comment text, a like count and like state, an
 * item id, a content type and optional reply-target fields. Two constructors fill different
 * subsets of the fields. The longer one carries the reply target and the first user id but leaves
 * commentNum at 0. The shorter one carries commentNum and leaves toReplyName null and both reply
 * ids at 0. No method checks its input, so nulls and any int value are stored as given.
 */
package com.example.administrator.weihu.model.bean;

public class CommentDetailsListEntity {
    private int userId;
    private int userType;
    private String userImg;
    private String userName;
    private String userIdentity;
    private String userInfoOne;
    private String userInfoTwo;
    private String time;
    private String commentContent;
    private int likeNum;
    /**
     * Only the second constructor sets this, and there is a getter but no setter, so this class's
     * methods cannot change it after construction; objects built with the first constructor keep
     * 0.
     */
    private int commentNum;
    private int itemId;
    private int contentType;
    private int likeState;
    /**
     * Null unless the first constructor or setToReplyName supplied it.
     */
    private String toReplyName;
    private int toReplyUserId;
    /**
     * Filled by the first constructor or setFirstUserId; the second constructor leaves it at 0.
     */
    private int firstUserId;
    private String stomaCertifyName;
    /**
     * An int, kept apart from the String time field; nothing here converts between the two or
     * compares them.
     */
    private int recordTime;
    private String city;
    private int sex;

    /**
     * Twenty positional arguments with long runs of same-typed values, so swapping two ints or two
     * Strings still compiles; likeNum is followed directly by itemId here, with no commentNum
     * slot.
     */
    public CommentDetailsListEntity(int userId, int userType, String userImg,
                                    String userName, String userIdentity, String userInfoOne,
                                    String userInfoTwo, String time, String commentContent,
                                    int likeNum, int itemId, int contentType, int likeState,
                                    String toReplyName, int toReplyUserId, int firstUserId,
                                    String stomaCertifyName, int recordTime, String city,
                                    int sex) {
        this.userId = userId;
        this.userType = userType;
        this.userImg = userImg;
        this.userName = userName;
        this.userIdentity = userIdentity;
        this.userInfoOne = userInfoOne;
        this.userInfoTwo = userInfoTwo;
        this.time = time;
        this.commentContent = commentContent;
        this.likeNum = likeNum;
        this.itemId = itemId;
        this.contentType = contentType;
        this.likeState = likeState;
        this.toReplyName = toReplyName;
        this.toReplyUserId = toReplyUserId;
        this.firstUserId = firstUserId;
        this.stomaCertifyName = stomaCertifyName;
        this.recordTime = recordTime;
        this.city = city;
        this.sex = sex;
    }

    /**
     * Eighteen arguments; unlike the other constructor, commentNum comes between likeNum and
     * itemId, so copying an argument list from one constructor to the other shifts each value
     * after likeNum onto the next field.
     */
    public CommentDetailsListEntity(int userId, int userType, String userImg,
                                    String userName, String userIdentity, String userInfoOne,
                                    String userInfoTwo, String time, String commentContent,
                                    int likeNum, int commentNum, int itemId, int contentType,
                                    int likeState, String stomaCertifyName, int recordTime,
                                    String city, int sex) {
        this.userId = userId;
        this.userType = userType;
        this.userImg = userImg;
        this.userName = userName;
        this.userIdentity = userIdentity;
        this.userInfoOne = userInfoOne;
        this.userInfoTwo = userInfoTwo;
        this.time = time;
        this.commentContent = commentContent;
        this.likeNum = likeNum;
        this.commentNum = commentNum;
        this.itemId = itemId;
        this.contentType = contentType;
        this.likeState = likeState;
        this.stomaCertifyName = stomaCertifyName;
        this.recordTime = recordTime;
        this.city = city;
        this.sex = sex;
    }

    /**
     * Returns 0 for any object built with the first constructor.
     */
    public int getCommentNum() {
        return commentNum;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public String getStomaCertifyName() {
        return stomaCertifyName;
    }

    public void setStomaCertifyName(String stomaCertifyName) {
        this.stomaCertifyName = stomaCertifyName;
    }

    public int getFirstUserId() {
        return firstUserId;
    }

    public void setFirstUserId(int firstUserId) {
        this.firstUserId = firstUserId;
    }

    public int getToReplyUserId() {
        return toReplyUserId;
    }

    public void setToReplyUserId(int toReplyUserId) {
        this.toReplyUserId = toReplyUserId;
    }

    public String getToReplyName() {
        return toReplyName;
    }

    public void setToReplyName(String toReplyName) {
        this.toReplyName = toReplyName;
    }

    public int getLikeState() {
        return likeState;
    }

    /**
     * Replaces the state without touching likeNum; a caller that changes one must set the other
     * itself if the two are to match.
     */
    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getUserInfoOne() {
        return userInfoOne;
    }

    public void setUserInfoOne(String userInfoOne) {
        this.userInfoOne = userInfoOne;
    }

    public String getUserInfoTwo() {
        return userInfoTwo;
    }

    public void setUserInfoTwo(String userInfoTwo) {
        this.userInfoTwo = userInfoTwo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * Stores any int, including negatives; no bounds are enforced.
     */
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
