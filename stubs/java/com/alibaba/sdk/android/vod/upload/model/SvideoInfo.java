// Stand-in for Aliyun VOD's SvideoInfo: a short video's title, description and category (taken and not used).
package com.alibaba.sdk.android.vod.upload.model;

public class SvideoInfo {
    public void setTitle(String title) {
    }

    public void setDesc(String desc) {
    }

    public void setCateId(int cateId) {
    }
}
