/*
 * Three-level read-only shape for a page of thanks notes: data carries count, pageCount and a
 * comments list; each comment carries text fields and a nested professorInfo with userId, trueName
 * and hospitalName. Only getters exist, so unassigned references read null and ints read 0.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class ThanksNoteListEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * count and pageCount are separate stored values; neither is derived from the size of
         * comments here.
         */
        private int count;
        private int pageCount;
        private List<CommentsBean> comments;

        public int getCount() {
            return count;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public static class CommentsBean {
            private String nickName;
            private String posttime;
            private String illnessName;
            private String effectName;
            private String mannerName;
            /**
             * expend is kept as a String, so it is returned verbatim and any numeric use needs
             * parsing by the caller.
             */
            private String expend;
            private String remark;
            /**
             * A caller walking from a comment to its professor must check getProfessorInfo for
             * null before reading userId, trueName or hospitalName, since nothing here guarantees
             * it is set.
             */
            private ProfessorInfoBean professorInfo;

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

            public static class ProfessorInfoBean {
                private int userId;
                private String trueName;
                private String hospitalName;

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
    }
}
