/*
 * Wraps a list of related items. With no setters or constructors taking values, the list and every
 * field inside stay at Java defaults unless filled reflectively.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class HealthInfoRelateEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The field names differ from HealthInfoListEntity (image versus img, hot versus hotNum,
     * replyCount versus replyNum, id versus itemId). Converting one type to the other therefore
     * needs an explicit mapping.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String image;
        private String brief;
        private String from;
        private String source;
        private int hot;
        private int replyCount;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getBrief() {
            return brief;
        }

        public String getFrom() {
            return from;
        }

        public String getSource() {
            return source;
        }

        public int getHot() {
            return hot;
        }

        public int getReplyCount() {
            return replyCount;
        }
    }
}
