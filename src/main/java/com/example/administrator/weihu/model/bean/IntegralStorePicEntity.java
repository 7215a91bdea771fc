/*
 * Holds a list of picture entries, each with an image string, an integer skipType and a skipData
 * string. Nothing here takes values through a setter or constructor, so an unassigned list stays
 * null and unassigned entry fields stay null or 0.
 */
package com.example.administrator.weihu.model.bean;

import java.util.List;

public class IntegralStorePicEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String image;
        private int skipType;
        private String skipData;

        public String getImage() {
            return image;
        }

        public int getSkipType() {
            return skipType;
        }

        public String getSkipData() {
            return skipData;
        }
    }
}
