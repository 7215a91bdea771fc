/*
 * Ranking entry holding int userId, userType and commentNum together with icon, name, sex and type
 * strings. All values are set once by the constructor and then only read.
 */
package com.example.administrator.weihu.model.bean;

public class RankingEntity {
    private int userId;
    private int userType;
    private String icon;
    private String name;
    /**
     * sex is a String here, unlike the int sex in the user entries in this package. It must be
     * compared with equals, not numerically.
     */
    private String sex;
    private int commentNum;
    private String type;

    public RankingEntity(int userId, int userType, String icon, String name, String sex, int commentNum, String type) {
        this.userId = userId;
        this.userType = userType;
        this.icon = icon;
        this.name = name;
        this.sex = sex;
        this.commentNum = commentNum;
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getType() {
        return type;
    }
}
