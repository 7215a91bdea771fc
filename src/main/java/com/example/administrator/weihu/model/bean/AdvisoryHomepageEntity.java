/*
 * A tree of plain classes that mirrors a homepage answer: the root holds data, and data holds
 * three counts, a flag and five lists of nested beans. Fields are private, with getters and no
 * constructors or setters, so values can reach them only through reflection, such as a field-based
 * JSON mapper, and each field name is then the key it is read from. Any key absent from the answer
 * leaves its field at the Java default: 0, false or null.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class AdvisoryHomepageEntity {
    /**
     * Null when the answer carries no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Any absent list stays null, not empty, so callers check for null before they iterate.
     */
    public static class DataBean {
        /**
         * The three counts are read as given; nothing here ties them to the sizes of replyCases,
         * nobodyCases or comments.
         */
        private int replyCount;
        private int nobodyCount;
        private int commentsCount;
        /**
         * The field itself starts with "is", which is why its getter is isIsProfessor. Renaming
         * the field would also change the key it is read from.
         */
        private boolean isProfessor;
        private List<TopicsBean> topics;
        private List<CommentsBean> comments;
        private List<ProfessorsBean> professors;
        private List<ReplyCasesBean> replyCases;
        private List<NobodyCasesBean> nobodyCases;

        public int getReplyCount() {
            return replyCount;
        }

        public int getNobodyCount() {
            return nobodyCount;
        }

        public int getCommentsCount() {
            return commentsCount;
        }

        /**
         * The getter only reads the field, so the flag is false when the key is missing.
         */
        public boolean isIsProfessor() {
            return isProfessor;
        }

        public List<TopicsBean> getTopics() {
            return topics;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public List<ProfessorsBean> getProfessors() {
            return professors;
        }

        public List<ReplyCasesBean> getReplyCases() {
            return replyCases;
        }

        public List<NobodyCasesBean> getNobodyCases() {
            return nobodyCases;
        }

        /**
         * A topic with title and content, a list of image strings, reply and hot counts, and the
         * posting user as a nested bean.
         */
        public static class TopicsBean {
            private int id;
            private String title;
            private String content;
            /**
             * Each entry is a plain string, used as given.
             */
            private List<String> images;
            private int replyCount;
            private int hot;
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

            public List<String> getImages() {
                return images;
            }

            public int getReplyCount() {
                return replyCount;
            }

            public int getHot() {
                return hot;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * The topic's author. userType is an int whose values are not defined in this class.
             */
            public static class UserBean {
                private int userId;
                private int userType;
                private String icon;
                private String trueName;
                private String stomaCertifyName;

                public int getUserId() {
                    return userId;
                }

                public int getUserType() {
                    return userType;
                }

                public String getIcon() {
                    return icon;
                }

                public String getTrueName() {
                    return trueName;
                }

                public String getStomaCertifyName() {
                    return stomaCertifyName;
                }
            }
        }

        /**
         * A comment entry whose posttime, illness, effect, manner and expend values are all kept
         * as strings, so any numbers in them arrive unparsed.
         */
        public static class CommentsBean {
            private int id;
            private String nickName;
            private String posttime;
            private String illnessName;
            private String effectName;
            private String mannerName;
            private String expend;
            private String remark;
            /**
             * The professor attached to the comment, or null when the key is missing.
             */
            private ProfessorInfoBean professorInfo;

            public int getId() {
                return id;
            }

            public String getNickName() {
                return nickName;
            }

            public String getPosttime() {
                return posttime;
            }

            public String getIllnessName() {
                return illnessName;
            }

            public String getEffectName() {
                return effectName;
            }

            public String getMannerName() {
                return mannerName;
            }

            public String getExpend() {
                return expend;
            }

            public String getRemark() {
                return remark;
            }

            public ProfessorInfoBean getProfessorInfo() {
                return professorInfo;
            }

            /**
             * Keeps only id, userId, trueName and hospitalName; other keys under the professor
             * object have no field here and are not kept.
             */
            public static class ProfessorInfoBean {
                /**
                 * id and userId are separate values and need not be equal.
                 */
                private int id;
                private int userId;
                private String trueName;
                private String hospitalName;

                public int getId() {
                    return id;
                }

                public int getUserId() {
                    return userId;
                }

                public String getTrueName() {
                    return trueName;
                }

                public String getHospitalName() {
                    return hospitalName;
                }
            }
        }

        /**
         * A fuller professor record than ProfessorInfoBean, adding icon, job title, clinic, intro
         * and certification name. The two classes aren't related by type, so one can't stand in
         * for the other.
         */
        public static class ProfessorsBean {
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

        /**
         * Only an id and a title. The shape is the same as NobodyCasesBean, but the two are
         * distinct types and their lists can't be swapped.
         */
        public static class ReplyCasesBean {
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Only an id and a title, kept apart from ReplyCasesBean so that each list keeps its own
         * element type.
         */
        public static class NobodyCasesBean {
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
