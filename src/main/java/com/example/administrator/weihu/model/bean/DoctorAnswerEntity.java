/*
 * Models a nested tree: root, then data, then a list of cases, each case with a user. No level has
 * setters or a value-taking constructor, so it is populated reflectively. A read such as
 * getData().getCases().get(0).getUser().getTrueName() can hit null at any step.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class DoctorAnswerEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The sole container for the cases list. A null data or a null or empty list means there are
     * no cases to read.
     */
    public static class DataBean {
        private List<CasesBean> cases;

        public List<CasesBean> getCases() {
            return cases;
        }

        /**
         * One case has an int id, a title, a boolean image flag and a nested user. The flag
         * defaults to false when never filled.
         */
        public static class CasesBean {
            private int id;
            private String title;
            private boolean existImage;
            private UserBean user;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public boolean isExistImage() {
                return existImage;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * Six string fields about the case's user, all null when unfilled. The class does no
             * formatting or joining.
             */
            public static class UserBean {
                private String icon;
                private String trueName;
                private String jobTitleName;
                private String hospitalName;
                private String clinic;
                private String stomaCertifyName;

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

                public String getStomaCertifyName() {
                    return stomaCertifyName;
                }
            }
        }
    }
}
