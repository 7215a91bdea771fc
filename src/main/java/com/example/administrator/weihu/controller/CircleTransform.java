/*
 * Glide's CircleCrop behind a constructor that takes a context, so images it is applied to come
 * out cropped to a circle.
 */
package com.example.administrator.weihu.controller;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class CircleTransform extends CircleCrop {

    public CircleTransform(Context context) {
    }
}
