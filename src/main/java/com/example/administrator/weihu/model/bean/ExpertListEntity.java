/*
 * Models a paged result: root, then data carrying a page count, then a list of professor entries.
 * No level has setters or value-taking constructors, so values arrive only reflectively. Each step
 * of a chained read can be null.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class ExpertListEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds pageCount next to this page's entries. It defaults to 0 when unfilled, and the class
     * never checks it against the list size.
     */
    public static class DataBean {
        private int pageCount;
        private List<ProfessorInfosBean> professorInfos;

        public int getPageCount() {
            return pageCount;
        }

        public List<ProfessorInfosBean> getProfessorInfos() {
            return professorInfos;
        }

        /**
         * Carries both id and userId as separate ints, so code keyed by one must not use the
         * other. All string fields default to null.
         */
        public static class ProfessorInfosBean {
            private int id;
            private int userId;
            private String icon;
            private String trueName;
            private String jobTitleName;
            private String hospitalName;
            private String clinic;
            private String intro;
            private String stomaCertifyName;

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public String getIcon() {
                return icon;
            }

            public String getTrueName() {
                return trueName;
            }

            public String getJobTitleName() {
                return jobTitleName;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public String getClinic() {
                return clinic;
            }

            public String getIntro() {
                return intro;
            }

            public String getStomaCertifyName() {
                return stomaCertifyName;
            }
        }
    }
}
