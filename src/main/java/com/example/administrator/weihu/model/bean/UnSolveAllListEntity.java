/*
 * Nested read-only shape: data holds replyCount, nobodyCount, nobodyPageCount in place of a reply
 * page count, and a cases list whose entries carry id, title and posttime. Without a constructor
 * or setter, ints read 0 and data or cases read null until assigned by something other than these
 * accessors, so callers must guard against null.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class UnSolveAllListEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int replyCount;
        private int nobodyCount;
        private int nobodyPageCount;
        private List<CasesBean> cases;

        public int getReplyCount() {
            return replyCount;
        }

        public int getNobodyCount() {
            return nobodyCount;
        }

        public int getNobodyPageCount() {
            return nobodyPageCount;
        }

        public List<CasesBean> getCases() {
            return cases;
        }

        public static class CasesBean {
            private int id;
            private String title;
            private String posttime;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPosttime() {
                return posttime;
            }
        }
    }
}
