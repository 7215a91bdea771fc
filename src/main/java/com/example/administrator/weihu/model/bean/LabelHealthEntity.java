/*
 * Models one page of news results: the outer object holds a single data block, which carries
 * pageCount and the news list. Each NewsBean has an id, display strings, and the hot and
 * replyCount counters. There are no setters or value-taking constructors, so a field is set only
 * by reflective assignment; otherwise objects and lists stay null and ints stay 0.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class LabelHealthEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pageCount;
        /**
         * The getter returns the list itself. A null list and an empty list both yield no items,
         * but only the empty one can be iterated without a null check.
         */
        private List<NewsBean> news;

        public int getPageCount() {
            return pageCount;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public static class NewsBean {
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
}
