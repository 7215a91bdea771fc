/*
 * Models one response as a tree: root, then data holding two credit totals, a rule text and four
 * lists (sign entries, tasks, goods and increase records). There are no setters or value-taking
 * constructors, so everything is filled reflectively. Unfilled ints read 0, booleans false, and
 * Strings and lists null, and each list may also be empty. Nothing here computes totals or checks
 * that the lists agree with the counters.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class IntegralSignInEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * creditOfFinished and creditOfSurplus are independent ints, so neither is derived from the
     * lists. Callers must null-check each list before iterating.
     */
    public static class DataBean {
        private int creditOfFinished;
        private int creditOfSurplus;
        private String signRuleDesc;
        private List<SignCreditsBean> signCredits;
        private List<CreditTasksBean> creditTasks;
        private List<RecommendCreditGoodsBean> recommendCreditGoods;
        private List<CreditIncreaseRecordsBean> creditIncreaseRecords;

        public int getCreditOfFinished() {
            return creditOfFinished;
        }

        public int getCreditOfSurplus() {
            return creditOfSurplus;
        }

        public String getSignRuleDesc() {
            return signRuleDesc;
        }

        public List<SignCreditsBean> getSignCredits() {
            return signCredits;
        }

        public List<CreditTasksBean> getCreditTasks() {
            return creditTasks;
        }

        public List<RecommendCreditGoodsBean> getRecommendCreditGoods() {
            return recommendCreditGoods;
        }

        public List<CreditIncreaseRecordsBean> getCreditIncreaseRecords() {
            return creditIncreaseRecords;
        }

        /**
         * One sign entry holds a credit value, a signCount, a time string and a sign flag. The
         * flag defaults to false when omitted.
         */
        public static class SignCreditsBean {
            private int credit;
            private int signCount;
            private String time;
            private boolean sign;

            public int getCredit() {
                return credit;
            }

            public int getSignCount() {
                return signCount;
            }

            public String getTime() {
                return time;
            }

            public boolean isSign() {
                return sign;
            }
        }

        /**
         * Keeps count and finnishCount as separate ints with no check that one stays at or below
         * the other. A ratio computed from them must guard against count being 0. skip is an int
         * the class never interprets.
         */
        public static class CreditTasksBean {
            private int taskId;
            private String name;
            private String desc;
            private int score;
            private int count;
            private int finnishCount;
            private String button;
            private int skip;

            public int getTaskId() {
                return taskId;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public int getScore() {
                return score;
            }

            public int getCount() {
                return count;
            }

            public int getFinnishCount() {
                return finnishCount;
            }

            public String getButton() {
                return button;
            }

            public int getSkip() {
                return skip;
            }
        }

        /**
         * price and discountPrice are plain ints with no enforced relation, so a discount may
         * exceed the price. activity defaults to false.
         */
        public static class RecommendCreditGoodsBean {
            private int id;
            private String name;
            private String image;
            private int price;
            private int discountPrice;
            private int expendCount;
            private boolean activity;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public int getPrice() {
                return price;
            }

            public int getDiscountPrice() {
                return discountPrice;
            }

            public int getExpendCount() {
                return expendCount;
            }

            public boolean isActivity() {
                return activity;
            }
        }

        /**
         * Holds a single message string, null when absent.
         */
        public static class CreditIncreaseRecordsBean {
            private String message;

            public String getMessage() {
                return message;
            }
        }
    }
}
