/*
 * One page of search results: data holds pageCount and a list of cases, each with only an int id
 * and a title. Values stay null or 0 unless assigned reflectively.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class SearchAdvisoryEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reads 0 when never assigned, the same as an empty result page.
         */
        private int pageCount;
        private List<CasesBean> cases;

        public int getPageCount() {
            return pageCount;
        }

        public List<CasesBean> getCases() {
            return cases;
        }

        public static class CasesBean {
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
