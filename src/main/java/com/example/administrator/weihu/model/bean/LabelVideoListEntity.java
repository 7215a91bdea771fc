/*
 * Models one page of video results: data holds pageCount and the videos list. Each VideosBean
 * carries an id, a title, content, image and url strings, and the hot and replyCount counts.
 * Values can only be read through getters, so any field that is never assigned stays null or 0.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class LabelVideoListEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reads 0 when never assigned, which is the same as an explicit count of zero.
         */
        private int pageCount;
        private List<VideosBean> videos;

        public int getPageCount() {
            return pageCount;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public static class VideosBean {
            private int id;
            private String title;
            private String content;
            private String image;
            private String url;
            /**
             * Both counts are plain ints, so a missing value and a real zero cannot be told apart.
             */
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

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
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
