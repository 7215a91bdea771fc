/*
 * Nested read-only shape: data holds replyCount, nobodyCount, replyPageCount and a cases list
 * whose entries carry id, title and posttime. No constructor or setter exists, so every field
 * keeps its Java default, 0 for ints and null for data and cases, until assigned by something
 * other than these accessors; callers must handle a null getData or getCases.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class SolveAllListEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int replyCount;
        private int nobodyCount;
        private int replyPageCount;
        private List<CasesBean> cases;

        public int getReplyCount() {
            return replyCount;
        }

        public int getNobodyCount() {
            return nobodyCount;
        }

        public int getReplyPageCount() {
            return replyPageCount;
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
