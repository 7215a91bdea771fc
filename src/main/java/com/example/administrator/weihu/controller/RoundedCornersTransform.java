/*
 * Converts a dp radius to pixels for the parent: 8 dp at density 3.0 becomes a 24 px radius.
 */
package com.example.administrator.weihu.controller;

import android.content.Context;

/** All four corners rounded, the radius given in dp. */
public class RoundedCornersTransform extends RoundCornerTransform {

    public RoundedCornersTransform(Context context, int radiusDp) {
        super(context, radiusDp * context.getResources().getDisplayMetrics().density);
    }
}
