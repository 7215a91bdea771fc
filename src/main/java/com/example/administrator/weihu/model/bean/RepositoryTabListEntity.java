/*
 * List of tab entries, each with an int tabId, a title, an icon, a clickIcon image string and an
 * int skip. Fields are filled only reflectively, otherwise they stay null or 0.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class RepositoryTabListEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int tabId;
        private String title;
        private String icon;
        private String clickIcon;
        /**
         * skip is an int here rather than the boolean used by RepositorySencondaryListEntity, so
         * tests must be numeric.
         */
        private int skip;

        public int getTabId() {
            return tabId;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getClickIcon() {
            return clickIcon;
        }

        public int getSkip() {
            return skip;
        }
    }
}
