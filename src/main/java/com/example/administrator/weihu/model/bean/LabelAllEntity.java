package com.example.administrator.weihu.model.bean;

import java.util.List;

public class LabelAllEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NewsBean> news;
        private List<TopicsBean> topics;
        private List<VideosBean> videos;

        public List<NewsBean> getNews() {
            return news;
        }

        public List<TopicsBean> getTopics() {
            return topics;
        }

        public List<VideosBean> getVideos() {
            return videos;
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

        public static class TopicsBean {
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

        public static class VideosBean {
            private int id;
            private String title;
            private String image;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
