/*
 * An ImageSpan that draws the given Bitmap, while getSource() returns the URL passed to the
 * constructor, so the span carries that string.
 */
package com.example.administrator.weihu.model.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * include class: 自定义 ImageSpan
 */
public class RichImageSpan extends ImageSpan {

    private String mUrl;

    public RichImageSpan(Context context, Bitmap b, String url) {
        super(context, b);
        mUrl = url;

    }

    @Override
    public String getSource() {
        return mUrl;
    }
}
