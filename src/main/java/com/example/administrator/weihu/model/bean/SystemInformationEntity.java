/*
 * Read-only nested shape for a page of messages: data gives pageCount and a msg list whose entries
 * hold an int type, content, posttime and a skip flag. Only getters exist, so until assigned the
 * ints read 0, skip reads false, and data or msg read null.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class SystemInformationEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pageCount;
        private List<MsgBean> msg;

        public int getPageCount() {
            return pageCount;
        }

        public List<MsgBean> getMsg() {
            return msg;
        }

        public static class MsgBean {
            private int type;
            private String content;
            private String posttime;
            private boolean skip;

            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public String getPosttime() {
                return posttime;
            }

            public boolean isSkip() {
                return skip;
            }
        }
    }
}
