/*
 * Read-only shape whose data is a list of items directly rather than a single wrapper object, each
 * item holding id, title, content, from, an images list of strings, hot and replyCount. Only
 * getters exist, so the list and images stay null until assigned.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class TopicDetailsRelateEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        private String from;
        private List<String> images;
        private int hot;
        private int replyCount;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getFrom() {
            return from;
        }

        public List<String> getImages() {
            return images;
        }

        public int getHot() {
            return hot;
        }

        public int getReplyCount() {
            return replyCount;
        }
    }
}
