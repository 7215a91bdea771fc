/*
 * Models one profile as a tree: root, then data, which holds counters, a follow flag, a user
 * block, a professor-info block and a list of cases, each case with its own user. There are no
 * setters or value-taking constructors anywhere, so the tree is filled reflectively. Unfilled ints
 * read 0, booleans false, and objects and lists null. Two different nested classes are both named
 * UserBean, and which one a reference means depends on where it appears.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class ExpertPersonnalHomepageEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Groups five counters, a boolean and three nested parts. Callers reading user, professorInfo
     * or cases must allow for null, and an empty cases list is possible even when caseCount is
     * non-zero, since nothing ties them together.
     */
    public static class DataBean {
        private int fansCount;
        private int topicCount;
        private int replyCount;
        private int caseCount;
        private int commentCount;
        /**
         * Defaults to false when the source omits it, which can't be told apart from an explicit
         * false.
         */
        private boolean watchUser;
        private UserBean user;
        private ProfessorInfoBean professorInfo;
        private List<CasesBean> cases;

        public int getFansCount() {
            return fansCount;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public int getCaseCount() {
            return caseCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public boolean isWatchUser() {
            return watchUser;
        }

        public UserBean getUser() {
            return user;
        }

        public ProfessorInfoBean getProfessorInfo() {
            return professorInfo;
        }

        public List<CasesBean> getCases() {
            return cases;
        }

        /**
         * This DataBean.UserBean is the only user type with imId. The one nested inside CasesBean
         * lacks it and adds id and icon instead.
         */
        public static class UserBean {
            private String trueName;
            private String jobTitleName;
            private String hospitalName;
            private String clinic;
            private String stomaCertifyName;
            private String imId;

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

            public String getImId() {
                return imId;
            }
        }

        /**
         * Both lists are returned by reference and may be null or empty. The class never pairs
         * phones with visit times by index.
         */
        public static class ProfessorInfoBean {
            private String icon;
            private String intro;
            private String hospitalAddr;
            private List<String> hospitalPhones;
            private List<String> visitTimes;

            public String getIcon() {
                return icon;
            }

            public String getIntro() {
                return intro;
            }

            public String getHospitalAddr() {
                return hospitalAddr;
            }

            public List<String> getHospitalPhones() {
                return hospitalPhones;
            }

            public List<String> getVisitTimes() {
                return visitTimes;
            }
        }

        /**
         * Has an int id, a title, a content string, an image flag defaulting to false, and a user
         * of the nested CasesBean.UserBean type.
         */
        public static class CasesBean {
            private int id;
            private String title;
            private String content;
            private boolean existImage;
            /**
             * Inside CasesBean, the simple name UserBean resolves to the CasesBean.UserBean
             * declared below, not to DataBean.UserBean. Moving this field elsewhere would silently
             * change its type.
             */
            private UserBean user;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public boolean isExistImage() {
                return existImage;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * Shadows the outer DataBean.UserBean by name. It adds an int id and an icon and has
             * no imId, so code handling both needs the qualified names.
             */
            public static class UserBean {
                private int id;
                private String icon;
                private String trueName;
                private String jobTitleName;
                private String hospitalName;
                private String clinic;
                private String stomaCertifyName;

                public int getId() {
                    return id;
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

                public String getStomaCertifyName() {
                    return stomaCertifyName;
                }
            }
        }
    }
}
