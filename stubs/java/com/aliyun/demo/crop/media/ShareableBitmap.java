// Stand-in for the Aliyun short-video demo's ShareableBitmap: a video frame.
package com.aliyun.demo.crop.media;

import android.graphics.Bitmap;

public class ShareableBitmap {
    private final Bitmap data;

    public ShareableBitmap(Bitmap data) {
        this.data = data;
    }

    public Bitmap getData() {
        return data;
    }
}
